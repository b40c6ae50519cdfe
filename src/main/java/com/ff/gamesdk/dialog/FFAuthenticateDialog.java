/*
 * Real-name verification dialog: the user enters a name and an identity number, doAuth sends them
 * through FFSDK.ff_authenticate, and the response callback turns the result into MSG_AUTH_SUCCESS
 * or MSG_AUTH_FAIL, posted with sendMessage and handled in onHandleMessage. The server's message
 * is shown as a toast, and the dialog dismisses itself only on success. The static hasShowDialog
 * flag lets show() display the dialog only while the flag is false; this class only ever sets it
 * to true. The skip button ends the whole app process rather than closing the dialog.
 */
package com.ff.gamesdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.ff.gamesdk.FFSDK;
import com.ff.gamesdk.base.FFBaseDialog;
import com.ff.gamesdk.callback.FF_RequestCallback;
import com.ff.gamesdk.mi.QTMIViewManager;
import com.ff.gamesdk.util.LogDebugger;
import com.ff.gamesdk.util.ResourceUtil;
import com.ff.gamesdk.util.SPUtil;
import com.ff.gamesdk.util.StringUtils;
import com.ff.gamesdk.util.ToastUtil;
import com.ff.gamesdk.widget.EditWidgetView;
import com.ff.gamesdk.widget.TopBarView;

import java.util.Map;

public class FFAuthenticateDialog extends FFBaseDialog
        implements View.OnClickListener {

    /**
     * These are Message.what codes. MSG_AUTH_SUCCESS has the same number as the server code "1001"
     * checked in doAuth, but the two are unrelated.
     */
    public static final int MSG_AUTH_FAIL = 1002;
    public static final int MSG_AUTH_SUCCESS = 1001;
    /**
     * Static, so it is shared by every instance; show() sets it, and it stays true after dismiss
     * unless setHasShowDialog(false) is called.
     */
    public static boolean hasShowDialog = false;
    protected final String TAG = FFAuthenticateDialog.class.getName();
    /**
     * Carries the toast text from the request callback to onHandleMessage, because the posted
     * message holds only its what code.
     */
    String mMsg = "";
    protected Activity act;
    private Button ff_btn_complate_btn;
    private Button ff_btn_skip_btn;
    private EditWidgetView ff_identity_card_widget_view;
    private EditWidgetView ff_realname_widget_view;
    private TopBarView ff_top_bar_view;

    public FFAuthenticateDialog(Activity act, int theme) {
        super(act, theme);
        this.act = act;
        setOwnerActivity(act);
        setCanceledOnTouchOutside(false);
    }

    public static boolean isHasShowDialog() {
        return hasShowDialog;
    }

    public static void setHasShowDialog(boolean hasShowDialog) {
        FFAuthenticateDialog.hasShowDialog = hasShowDialog;
    }

    /**
     * Plain pass-through that leaves hasShowDialog true.
     */
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Checks the name first and then the id, toasting the matching prompt and returning on
     * whichever is blank; neither value gets a format check.
     */
    protected void doAuth() {
        String realName = this.ff_realname_widget_view.getFf_edit_text_view().getText().toString();
        if (StringUtils.isNull(realName)) {
            ToastUtil.showToast(this.act, getStringId("ff_string_put_realname"));
            return;
        }
        String idCard = this.ff_identity_card_widget_view.getFf_edit_text_view().getText().toString();
        if (!StringUtils.isNull(idCard)) {
            // Blocks a second request while one is pending; a repeat tap falls through to the
            // return below with no toast.
            if (!processingFlag) {
                processingFlag = true;
                FF_RequestCallback callback = new FF_RequestCallback() {

                    public void callback(Map<?, ?> result) {
                        // Progress is removed before any branch, so it also disappears on the
                        // timeout path.
                        sendMessage(REMOVE_PROGRESS);
                        int what = MSG_AUTH_FAIL;
                        // A null result or a missing code counts as a timeout and shows
                        // ff_string_timeout. The code is compared as the string "0", so an Integer
                        // 0 in the map would not match and would take the failure branch.
                        if (result != null && result.get("code") != null) {
                            if ("0".equals(result.get("code"))) {
                                mMsg = "" + result.get("msg");
                                what = MSG_AUTH_SUCCESS;
                            } else {
                                // Code "1001" also calls FFSDK.resetSecureKey before the failure
                                // is reported; its message is still shown.
                                if ("1001".equals(result.get("code"))) {
                                    FFSDK.resetSecureKey();
                                }
                                mMsg = "" + result.get("msg");
                                what = MSG_AUTH_FAIL;
                            }
                        } else {
                            mMsg = act.getString(getStringId("ff_string_timeout"));
                            what = MSG_AUTH_FAIL;
                        }
                        sendMessage(what);
                    }
                };
                sendMessage(SHOW_PROGRESS);
                // The call is asynchronous; the callback above, not this method, decides the
                // outcome.
                FFSDK.ff_authenticate(getContext(), realName, "" + idCard, callback);
            }
            return;
        }
        ToastUtil.showToast(this.act, getStringId("ff_string_put_certificate"));
    }

    protected int getColorId(String name) {
        return ResourceUtil.getColorId(this.act, "" + name);
    }

    protected int getDrawableId(String name) {
        return ResourceUtil.getDrawableId(this.act, "" + name);
    }

    protected int getId(String name) {
        return ResourceUtil.getId(this.act, "" + name);
    }

    protected int getLayoutId(String name) {
        return ResourceUtil.getLayoutId(this.act, "" + name);
    }

    protected int getStringId(String name) {
        return ResourceUtil.getStringId(this.act, "" + name);
    }

    protected int getStyleId(String name) {
        return ResourceUtil.getStyleId(this.act, "" + name);
    }

    /**
     * Only when both FFSDK.layoutW and layoutH equal 200 is FFSDK.initLayoutWH called first; the
     * window then takes layoutW by layoutH, centered.
     */
    protected void initWH(Context context) {
        if (FFSDK.layoutW == 200 && FFSDK.layoutH == 200)
            FFSDK.initLayoutWH(this.act);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = FFSDK.layoutW;
        layoutParams.height = FFSDK.layoutH;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Views are matched against resource ids looked up by name through ResourceUtil at click time.
     */
    public void onClick(View view) {
        int id = view.getId();
        if (id == getId("ff_btn_complate_btn")) {
            doAuth();
        } else if (id == getId("ff_btn_skip_btn")) {
            // Skip exits the app: it calls QTMIViewManager.setMIDestroy, finishes the host
            // activity, then kills the current process; any exception is swallowed.
            try {
                QTMIViewManager.setMIDestroy();
                if (this.act != null)
                    this.act.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
                dismiss();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Any failure while binding views, such as a missing resource or a ClassCastException from a
     * view of another type, is printed and the dialog is dismissed.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId("ff_dialog_authenticate"));
        initWH(getContext());
        try {
            this.ff_top_bar_view = (TopBarView) findViewById(getId("ff_top_bar_view"));
            this.ff_realname_widget_view = (EditWidgetView) findViewById(getId("ff_realname_widget_view"));
            this.ff_identity_card_widget_view = (EditWidgetView) findViewById(getId("ff_identity_card_widget_view"));
            this.ff_btn_complate_btn = (Button) findViewById(getId("ff_btn_complate_btn"));
            this.ff_btn_skip_btn = (Button) findViewById(getId("ff_btn_skip_btn"));
            if (this.ff_top_bar_view != null) {
                this.ff_top_bar_view.getFf_topbar_txt_title().setText(getStringId("ff_string_authentication"));
                String closeStr = SPUtil.getSP(this.act, "KEY_REMIND_CLOSE", "");
                String bindCardStr = SPUtil.getSP(this.act, "KEY_REMIND_ACTION_BINDCARD", "");
                // The close control appears only when either stored flag equals exactly "yes";
                // otherwise the user can only complete or skip, and outside taps are disabled by
                // the constructor.
                if ((!StringUtils.isNULL(closeStr) && closeStr.equals("yes")) || (!StringUtils.isNULL(bindCardStr) && bindCardStr.equals("yes"))) {
                    this.ff_top_bar_view.getFf_close_layout().setVisibility(View.VISIBLE);
                    this.ff_top_bar_view.getFf_close_layout().setOnClickListener(new View.OnClickListener() {

                        public void onClick(View view) {
                            dismiss();
                        }

                    });
                }
            }
            if (this.ff_realname_widget_view != null) {
                this.ff_realname_widget_view.getFf_left_icon_img().setImageResource(getDrawableId("ff_icon_user"));
                this.ff_realname_widget_view.getFf_edit_text_view().setHint(getStringId("ff_string_put_realname"));
            }
            if (this.ff_identity_card_widget_view != null) {
                this.ff_identity_card_widget_view.getFf_left_icon_img().setImageResource(getDrawableId("ff_identity_card"));
                this.ff_identity_card_widget_view.getFf_edit_text_view().setHint(getStringId("ff_string_put_certificate"));
            }
            if (this.ff_btn_complate_btn != null)
                this.ff_btn_complate_btn.setOnClickListener(this);
            if (this.ff_btn_skip_btn != null)
                this.ff_btn_skip_btn.setOnClickListener(this);
            return;
        } catch (Exception E) {
            E.printStackTrace();
            dismiss();
        }
    }

    /**
     * Messages are dropped while hasShowDialog is false. The switch relies on fall-through:
     * MSG_AUTH_FAIL toasts and returns, while MSG_AUTH_SUCCESS leaves the switch and reaches the
     * shared toast-and-dismiss code below; any other code returns after the base class has handled
     * it.
     */
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        if (!hasShowDialog)
            return;
        switch (msg.what) {
            default:
                return;
            case MSG_AUTH_FAIL:
                if (!StringUtils.isNull(this.mMsg))
                    ToastUtil.showToast(this.act, this.mMsg);
                return;
            case MSG_AUTH_SUCCESS:
        }
        if (!StringUtils.isNull(this.mMsg))
            ToastUtil.showToast(this.act, this.mMsg);
        dismiss();
    }

    /**
     * The first call sets the flag and shows; while the flag stays true, later calls from this or
     * any other instance dismiss instead. If super.show throws, for example a BadTokenException
     * for a finished activity, the error is only printed and the flag stays set.
     */
    public void show() {
        LogDebugger.println(this.TAG + " hasShowDialog=" + isHasShowDialog());
        if (!isHasShowDialog()) {
            setHasShowDialog(true);
            try {
                super.show();
                return;
            } catch (Exception E) {
                E.printStackTrace();
                return;
            }
        }
        dismiss();
    }

}
