/*
 * Compound input row that inflates its own layout into itself and keeps references to the left
 * icon, the text field, the right-side area with its text, and the dropdown arrow image. Views are
 * looked up by resource name through ResourceUtil, and the getters hand them out so the owning
 * screen can set text, icons, visibility and listeners.
 */
package com.ff.gamesdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ff.gamesdk.util.ResourceUtil;

/**
 * 输入框控件：左侧图标、输入框、右侧按钮和下拉箭头（布局 ff_edit_widget_view）
 */
public class EditWidgetView extends LinearLayout {

    private ImageView ff_left_icon_img;
    private EditText ff_edit_text_view;
    private View ff_right_layout;
    private TextView ff_right_text_view;
    private ImageView ff_img_login_pop;

    public EditWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Centres the inflated children vertically within this row, which is horizontal by
        // default.
        setGravity(Gravity.CENTER_VERTICAL);
        // attachToRoot true adds the layout's views directly under this view, so the findViewById
        // calls below can find them.
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "ff_edit_widget_view"), this, true);
        ff_left_icon_img = (ImageView) findViewById(ResourceUtil.getId(context, "ff_left_icon_img"));
        ff_edit_text_view = (EditText) findViewById(ResourceUtil.getId(context, "ff_edit_text_view"));
        ff_right_layout = findViewById(ResourceUtil.getId(context, "ff_right_layout"));
        ff_right_text_view = (TextView) findViewById(ResourceUtil.getId(context, "ff_right_text_view"));
        // If the layout has no view for a name, that field stays null.
        ff_img_login_pop = (ImageView) findViewById(ResourceUtil.getId(context, "ff_img_login_pop"));
    }

    public ImageView getFf_left_icon_img() {
        return ff_left_icon_img;
    }

    public EditText getFf_edit_text_view() {
        return ff_edit_text_view;
    }

    public View getFf_right_layout() {
        return ff_right_layout;
    }

    public TextView getFf_right_text_view() {
        return ff_right_text_view;
    }

    public ImageView getFf_img_login_pop() {
        return ff_img_login_pop;
    }
}
