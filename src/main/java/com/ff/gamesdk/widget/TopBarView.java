/*
 * Dialog title bar that inflates its own layout into itself. It exposes the back area, the title
 * text, the customer-service view and the close area through getters, so each dialog wires its own
 * clicks and title. Ids come from resource names via ResourceUtil.
 */
package com.ff.gamesdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ff.gamesdk.util.ResourceUtil;

/**
 * 对话框顶部栏：返回、标题、客服、关闭（布局 ff_top_bar_view）
 */
public class TopBarView extends RelativeLayout {

    private View ff_back_layout;
    private TextView ff_topbar_txt_title;
    private View ff_customer_view;
    private View ff_close_layout;

    public TopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout must be inflated before the lookups below, which would otherwise find
        // nothing.
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "ff_top_bar_view"), this, true);
        ff_back_layout = findViewById(ResourceUtil.getId(context, "ff_back_layout"));
        ff_topbar_txt_title = (TextView) findViewById(ResourceUtil.getId(context, "ff_topbar_txt_title"));
        ff_customer_view = findViewById(ResourceUtil.getId(context, "ff_customer_view"));
        ff_close_layout = findViewById(ResourceUtil.getId(context, "ff_close_layout"));
    }

    public View getFf_back_layout() {
        return ff_back_layout;
    }

    public TextView getFf_topbar_txt_title() {
        return ff_topbar_txt_title;
    }

    public View getFf_customer_view() {
        return ff_customer_view;
    }

    public View getFf_close_layout() {
        return ff_close_layout;
    }
}
