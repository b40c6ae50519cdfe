/*
 * A modal notice dialog that reads reminder settings from shared preferences to decide whether its
 * title bar shows a close control, how its authentication button is labelled or whether it is
 * hidden, and what body text appears. Its buttons either open the authentication flow or end the
 * whole process. The static flag hasShowDialog and the static activity act are shared by all
 * instances: show sets the flag, a later show while it is set dismisses instead, and only doClose
 * clears it. Layout, view and string ids are resolved by name at runtime through ResourceUtil
 * against act, so act must be set before onCreate runs.
 */
package com.ff.gamesdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.ff.gamesdk.FFSDK;
import com.ff.gamesdk.base.FFBaseDialog;
import com.ff.gamesdk.callback.FFQuitCallback;
import com.ff.gamesdk.mi.QTMIViewManager;
import com.ff.gamesdk.util.LogDebugger;
import com.ff.gamesdk.util.ResourceUtil;
import com.ff.gamesdk.util.SPUtil;
import com.ff.gamesdk.util.StringUtils;
import com.ff.gamesdk.widget.TopBarView;

public class FFInformNotcieDialog extends FFBaseDialog implements View.OnClickListener {
    private static final String TAG = " FFInformNotcieDialog";
    /**
     * Set by show and cleared only by doClose, so a plain dismiss leaves it true and the next show
     * call closes rather than opens.
     */
    public static boolean hasShowDialog = false;
    /**
     * Used for resources, preferences and the input manager; each constructor call overwrites it,
     * so the most recently constructed dialog or setMainActivity call wins.
     */
    public static Activity act = null;
    private TopBarView ff_top_bar_view;
    public TextView ff_inform_content;
    private Button ff_btn_auth_btn;
    private Button ff_btn_out_game_btn;
    public static FFQuitCallback mFFQuitCallback;
    boolean isPressed = false;

    public FFInformNotcieDialog(Activity context, int theme) {
        super(context, theme);
        act = context;
        setOwnerActivity(context);
        // Outside touches never cancel, so the dialog closes only through its buttons or the
        // optional close control.
        setCanceledOnTouchOutside(false);
    }

    public static void setMainActivity(Activity act) {
        FFInformNotcieDialog.act = act;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        isPressed = false;
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // The layout is looked up by name, so a missing resource name yields whatever id
        // ResourceUtil returns for it.
        View view = factory.inflate(getLayoutId("ff_inform_layout"), null);
        super.setContentView(view);
        initWH(act);
        init(view);
        hideKeyboard(view);
    }

    private void hideKeyboard(View v) {
        if (v == null || act == null) {
            return;
        }
        InputMethodManager inputMethodManager =
            (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            // The keyboard is only asked to hide when the input method reports itself active.
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0); // 强制隐藏键盘
            }
        }
    }

    private void init(View view) {
        // Any exception, such as a null button at the listener calls when an id is missing,
        // silently stops setup and leaves the later steps undone.
        try {
            ff_top_bar_view = (TopBarView) findViewById(getRId("ff_top_bar_view"));
            ff_btn_auth_btn = (Button) findViewById(getRId("ff_btn_auth_btn"));
            ff_btn_out_game_btn = (Button) findViewById(getRId("ff_btn_out_game_btn"));
            ff_inform_content = (TextView) view.findViewById(getRId("ff_inform_content"));
            if (ff_top_bar_view != null) {
                ff_top_bar_view.getFf_topbar_txt_title().setText(getStringId("ff_string_toast"));
                String closeStr = SPUtil.getSP(act, "KEY_REMIND_CLOSE", "");
                // The close control is only shown for the exact value "yes"; any other value
                // leaves it as the layout defines it.
                if (!StringUtils.isNULL(closeStr) && closeStr.equals("yes")) {
                    ff_top_bar_view.getFf_close_layout().setVisibility(View.VISIBLE);
                    ff_top_bar_view.getFf_close_layout().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            dismiss();
                        }
                    });
                }
            }
            ff_btn_auth_btn.setOnClickListener(this);
            ff_btn_out_game_btn.setOnClickListener(this);
            String authStr = SPUtil.getSP(act, "KEY_REMIND_BIND_CARD", "");
            // Any other value, including an empty one, keeps the label and visibility from the
            // layout.
            if (!StringUtils.isNULL(authStr) && authStr.equals("update")) {
                // update 更新 no 不绑卡
                ff_btn_auth_btn.setText(getStringId("ff_string_update_auth"));
            } else if (!StringUtils.isNULL(authStr) && authStr.equals("no")) {
                ff_btn_auth_btn.setVisibility(View.GONE);
            }
            String reminderMemo = SPUtil.getSP(act, "KEY_REMIND_MEMO", "");
            // An empty memo keeps the layout's own text.
            if (!StringUtils.isNULL(reminderMemo)) {
                ff_inform_content.setText(reminderMemo);
            }
        } catch (Exception e) {
        }
    }

    public void doClose() {
        hasShowDialog = false;
        dismiss();
    }

    protected int getColorId(String name) {
        // Concatenating with "" turns a null name into the string "null" rather than passing null
        // on.
        return ResourceUtil.getColorId(act, "" + name);
    }

    protected int getDrawableId(String name) {
        return ResourceUtil.getDrawableId(act, "" + name);
    }

    protected int getLayoutId(String name) {
        return ResourceUtil.getLayoutId(act, "" + name);
    }

    protected int getRId(String name) {
        return ResourceUtil.getId(act, "" + name);
    }

    protected int getStringId(String name) {
        return ResourceUtil.getStringId(act, "" + name);
    }

    protected int getStyleId(String name) {
        return ResourceUtil.getStyleId(act, "" + name);
    }

    @Override
    protected void onHandleMessage(Message msg) {
        if (!hasShowDialog) {
            return;
        }
        switch (msg.what) {}
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are resolved by name again on each click and compared with the clicked view's id.
        if (id == getRId("ff_btn_auth_btn")) {// 防沉迷
            FFSDK.ff_showAuthenticateDialog(act);
            dismiss();
        } else if (id == getRId("ff_btn_out_game_btn")) { // 退出游戏
            try {
                // The whole quit sequence sits in a try block, so an exception here ends the
                // handler silently.
                QTMIViewManager.setMIDestroy();
                if (act != null) {
                    act.finish();
                }
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
                dismiss();
            } catch (Exception e) {
            }
        }
    }

    public static void setFFQuitCallback(FFQuitCallback m) {
        FFInformNotcieDialog.mFFQuitCallback = m;
    }

    @Override
    public void show() {
        LogDebugger.println(TAG + " hasShowDialog=" + hasShowDialog);
        // Calling show while the flag is set dismisses the dialog instead, so two calls in a row
        // close it.
        if (hasShowDialog) {
            dismiss();
            return;
        }
        hasShowDialog = true;
        super.show();
    }
}
