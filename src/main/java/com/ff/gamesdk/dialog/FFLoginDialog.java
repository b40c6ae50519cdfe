/*
 * Runs the SDK's multi-screen login dialog. It swaps inflated layouts into one dialog window,
 * keeps a back stack of those screens, and routes network results and button taps through handler
 * messages processed in onHandleMessage. On attach it loads the stored account and then picks one
 * start: an account string pasted from the clipboard, a timed auto-login screen, or a
 * login-history request that ends on the account-login screen. Most request methods set
 * processingFlag so repeated taps are ignored; the account callbacks decrypt the reply with
 * Config.RANDOM_KEY, bind it into mAccount and post the next screen's message. A finished login
 * goes through loginSuccess, which stores the account, reports it to the FFLoginCallback and may
 * open one follow-up dialog. An SMS broadcast receiver and an SMS content observer, registered in
 * onCreate and removed in onStop, copy a 4-to-6-digit code into the code field.
 */
package com.ff.gamesdk.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ff.gamesdk.FFSDK;
import com.ff.gamesdk.SDKConfig;
import com.ff.gamesdk.activity.FFWebActivity;
import com.ff.gamesdk.base.FFBaseDialog;
import com.ff.gamesdk.callback.FFLoginCallback;
import com.ff.gamesdk.callback.FF_RequestCallback;
import com.ff.gamesdk.config.Config;
import com.ff.gamesdk.mi.QTMIViewManager;
import com.ff.gamesdk.model.FFAccountModel;
import com.ff.gamesdk.model.FFSubAccountModel;
import com.ff.gamesdk.model.HistoryModel;
import com.ff.gamesdk.model.SdkConfigModel;
import com.ff.gamesdk.network.FFRequestExecutor;
import com.ff.gamesdk.network.FFPostRequest;
import com.ff.gamesdk.network.RequestConstant;
import com.ff.gamesdk.util.DESUtil;
import com.ff.gamesdk.util.FileUtil;
import com.ff.gamesdk.util.JsonUtils;
import com.ff.gamesdk.util.LogDebugger;
import com.ff.gamesdk.util.ManifestUtil;
import com.ff.gamesdk.util.ResourceUtil;
import com.ff.gamesdk.util.SPUtil;
import com.ff.gamesdk.util.StringUtils;
import com.ff.gamesdk.util.ToastUtil;
import com.ff.gamesdk.widget.EditWidgetView;
import com.ff.gamesdk.widget.TopBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *
 * 功能描述：登录界面
 */
public class FFLoginDialog extends FFBaseDialog implements View.OnClickListener {
    private static final String TAG = "FFLoginDialog ";
    /**
     * 检查登录相关
     */
    public final static int MSG_AUTO_LOGIN = 1005;// 自动登录
    /**
     * Handled as the common reset path: it clears the saved token, the in-memory and shared-file
     * account, then requests the login history, so the user ends up on the account-login screen
     * after a logout or any failed auto-login step.
     */
    public final static int MSG_AUTO_LOGIN_FAILURE = 1006;// 切换账号
    /**
     * Posted with the deleted history entry's digital string in msg.obj, which delItemView uses to
     * drop that entry from both history lists.
     */
    public final static int MSG_DEL_ITEM_SUCCESS = 1007;// 删除历史帐号
    /**
     * 账号登录注册
     */
    public final static int MSG_LOGIN_SUCCESS = 1004;// 登录成功
    /**
     * Opens the customer-center web screen; sent from the customer icon in the top bar of most
     * screens.
     */
    public final static int MSG_CUSTOMER_SERVICE_CENTER = 1024;// 客服中心

    /**
     * 获取验证码
     */
    public final static int MSG_SET_CODE = 1008;
    /**
     * 游戏角色信息相关
     */
    public final static int MSG_SELECT_SUB = 1018;// 选择角色登录
    /**
     * start 页面切换
     */
    public final static int MSG_LOGIN_ACCOUNT = 1002;
    /**
     * Page-switch codes: most of them make onHandleMessage inflate a layout and call goContentView
     * with the matching VIEW_TAG, which pushes the screen onto the back stack and runs its init
     * method.
     */
    public final static int MSG_TRY_SUCCESS = 1017;// 试玩登录成功
    public final static int MSG_CREATE_ACCOUNT = 1019;// 创建成功
    public final static int MSG_GET_HISTORY_SUCCESS = 1012;// 获取历史帐号成功
    public final static int MSG_GET_HISTORY_FAILURE = 1011;// 获取历史帐号失败
    public final static int MSG_PHONE_REGISTER = 1020;// 手机注册界面
    public final static int MSG_PASSWORD_BACK = 1021;// 找回密码（密码找回）
    public final static int MSG_RESET_PASSWORD = 1022;// 重置密码
    public final static int MSG_USER_AREEMENT = 1023;// 用户协议
    public final static int MSG_CLIP_ACCONT_LOGIN = 1026;// 剪贴
    /**
     * end 页面切换
     */
    public final static int MSG_UPDATE_GETCODE = 1003;
    /**
     * Acted on only while hasShowDialog is false, that is after the dialog has closed, so the
     * notice dialog never appears on top of the login dialog.
     */
    public final static int MSG_PLAYER_NOTICE = 1025;
    public final static int MSG_TEXT_CHANGED = 1015;
    /**
     * 控件相关
     */

    private TopBarView ff_top_bar_view;
    /**
     * Rebound by each init method to the views of the layout now showing, so the do* methods
     * always read the fields of the current screen; a screen whose layout lacks a widget leaves
     * the field pointing at an earlier screen's view.
     */
    private EditWidgetView ff_account_widget_view;
    private EditWidgetView ff_ps_widget_view;
    private EditWidgetView ff_msg_widget_view;
    // start 账号登录
    private Button ff_btn_enter;
    private LinearLayout ff_plate_phone_enter;
    private TextView ff_exist_account_view;
    private Button ff_btn_fast_enter;
    private TextView ff_channel_view;
    private Button ff_btn_fast_enter_success;
    // end 账号登录

    // start 自动登录
    private TextView ff_txt_auto_account;
    private Button ff_plate_logout_btn;
    // end 自动登录

    // start 手机登录
    private Button ff_btn_enter_phone;
    // end 手机登录

    // start 注册结果
    private Button ff_btn_enter_click_register;
    private LinearLayout ff_plate_phone_click_register;
    // end注册结果

    // start 手机快速注册
    private Button ff_btn_enter_register_phone;
    // end 手机快速注册

    // start 找回密码
    private Button ff_btn_enter_retrieve_ps;

    // end 找回密码

    // start 重置密码
    private Button ff_btn_enter_reset_save;

    // end 重置密码

    // start 角色选择
    private TextView ff_txt_sub_account;
    private LinearLayout ff_plate_sub_accounts;
    private LinearLayout ff_plate_sub_accounts_play;
    // end 角色选择

    // start 选择登录历史帐号
    private View ff_plate_pop_anchor;

    // end 选择登录历史帐号

    // start 用户协议
    private LinearLayout ff_plate_fast_protocol;
    /**
     * Shared by the user-agreement and customer-center screens; each init method reconfigures it
     * for its own page.
     */
    WebView ff_web_show;
    private Button ff_btn_agree_btn;

    // end 用户协议

    FFAccountModel mAccount;

    /**
     * Static, so one value is shared by every instance: show() sets it and refuses a second dialog
     * while it is true, and while it is false onHandleMessage drops every message except the code
     * countdown and the player notice.
     */
    public static boolean hasShowDialog = false;
    /**
     * True from registration in onCreate until unregistration in onStop, so neither the receiver
     * nor the observer is registered or removed twice.
     */
    private boolean mReceiverTag = false;// 广播接受者标识
    /**
     * Stored password hash of the first or chosen history entry; it is put into the password
     * field, and doEnter sends it as a hash instead of a plain password while the field still
     * holds it unchanged.
     */
    private String showPwMd5 = "";// 显示密码
    /**
     * Password parsed from the clipboard by pasteClipData and written into the password field of
     * the clip-login screen.
     */
    private String clipPw = "";

    /**
     * Most recently loaded, chosen or typed account name; doEnter compares it with the typed
     * account, and loginSuccess saves it under KEY_USER_LAST_ACCOUNT.
     */
    private String lastAccount = "";
    /**
     * Length, in seconds, of the countdown that locks the send-code button after a request.
     */
    private int CODE_TIME_MAX = 60;

    /**
     * Seconds left in the send-code countdown; 0 means idle, so doSendSMS may send a new request.
     */
    private int getCodeTime = 0;

    protected int initLayoutId = 0;

    /**
     * Value from the constructor is replaced in onAttachedToWindow by the KEY_IS_AUTO_LOGIN
     * preference (default true); it gates both reading the shared account file and showing the
     * auto-login screen.
     */
    protected boolean autoLoginFlag = true;
    /**
     * Set when the user taps logout on the auto-login screen: doAutoLogin then starts nothing and
     * a reply already in flight is turned into a failure. onAttachedToWindow resets it on each
     * attach.
     */
    protected boolean autoLoginOut = false;



    /**
     * Parallel back stack: index i of backLayouts is the view shown for tag i of backViewTags.
     * goContentView pushes onto both and goBackView pops both, so their sizes stay equal.
     */
    private ArrayList<View> backLayouts = new ArrayList<View>();
    private ArrayList<String> backViewTags = new ArrayList<String>();
    /**
     * Screen tags: goContentView stores the current one in currentViewTag, init picks the set-up
     * method by it, and goBackView compares it with the stack top; VIEW_TAG_SUB_ACCOUNT also makes
     * the back key close the dialog.
     */
    private final String VIEW_TAG_AUTO_LOGIN = "VIEW_TAG_INPUT_AUTO_LOGIN";// 自动登录
    private final String VIEW_TAG_INPUT_PHONE = "VIEW_TAG_INPUT_PHONE";// 手机登录
    private final String VIEW_TAG_INPUT_ACCOUNT = "VIEW_TAG_INPUT_ACCOUNT";// 帐号登录
    private final String VIEW_TAG_REGISTER = "VIEW_TAG_REGISTER";// 注册
    private final String VIEW_TAG_RESULT = "VIEW_TAG_RESULT";// 帐号登录结果
    private final String VIEW_TAG_REGISTER_RESULT = "VIEW_TAG_REGISTER_RESULT";// 注册结果
    private final String VIEW_TAG_REGISTER_PHONE = "VIEW_TAG_REGISTER_PHONE";// 手机快速注册
    private final String VIEW_TAG_SUB_ACCOUNT = "VIEW_TAG_SUB_ACCOUNT";// 角色选择
    private final String VIEW_TAG_LOAT_PASSWORD = "VIEW_TAG_LOAT_PASSWORD";// 找回密码
    private final String VIEW_TAG_RESET_PASSWORD = "VIEW_TAG_RESET_PASSWORD";// 重置密码
    private final String VIEW_TAG_USER_AGREEMENT = "VIEW_TAG_USER_AGREEMENT";// 用户协议
    private final String VIEW_TAG_CUSTOMER_CENTER = "VIEW_TAG_CUSTOMER_CENTER";// 客服中心
    private final String VIEW_TAG_CLIP_INPUT_ACCOUNT = "VIEW_TAG_CLIP_INPUT_ACCOUNT";// 剪贴登录
    private String currentViewTag;

    /*****
     * 生命周期
     *****/
    @Override
    public void dismiss() {
        // Only delegates and leaves hasShowDialog as it is; doClose and the login-success path
        // clear that flag themselves before calling dismiss.
        super.dismiss();
    }

    /**
     * Short form: passes 0 as the layout id and true as the auto-login flag.
     */
    public FFLoginDialog(Activity act, int theme, FFLoginCallback loginCallback) {
        this(act, theme, 0, true, loginCallback);
    }

    /**
     * Binds the dialog to act as owner activity, keeps the game's login callback and turns off
     * closing on an outside touch, so the dialog is left through its own buttons, the back key or
     * login.
     */
    public FFLoginDialog(Activity act, int theme, int initLayoutId,
                         boolean autoLoginFlag, FFLoginCallback loginCallback) {
        super(act, theme);
        this.act = act;
        setOwnerActivity(act);
        this.loginCallback = loginCallback;

        this.autoLoginFlag = autoLoginFlag;
        setCanceledOnTouchOutside(false);
        // new Handler() binds to the looper of the constructing thread, where the observer's
        // onChange will run; if creation fails the field stays null, which onStop checks before
        // unregistering.
        try {
            mSmsContentObserver = new SmsContentObserver(act, new Handler());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Owner activity, used for resource lookups, toasts, preferences, system services and starting
     * intents throughout the dialog.
     */
    Activity act;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fresh back-stack lists on create, so no screen from an earlier use of this instance
        // stays on the stack.
        backLayouts = new ArrayList<View>();
        backLayouts.clear();
        backViewTags = new ArrayList<String>();
        backViewTags.clear();

        Activity act = getOwnerActivity();
        if (null != act) {
            try {
                // Registers the SMS broadcast receiver and the SMS content observer together only
                // once; onStop clears the tag again after removing both.
                if (!mReceiverTag) { // 避免重复注册
                    mReceiverTag = true;
                    IntentFilter filter = new IntentFilter(
                            "android.provider.Telephony.SMS_RECEIVED");
                    // The highest priority places this receiver first in the ordered delivery of
                    // the SMS broadcast among receivers with lower priority.
                    filter.setPriority(Integer.MAX_VALUE);
                    act.registerReceiver(mHandleSMSReceiver, filter);
                    Uri uri = Uri
                            .parse("content://sms/");
                    act.getContentResolver().registerContentObserver(uri,
                            true, mSmsContentObserver);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // lostUrl and agreementUrl are read from the l_url and a_url keys of conf1's JSON; with no
        // config or an empty conf1 they stay "".
        if (FFSDK.getSdkConfig(act) != null) {
            String conf1 = FFSDK.getSdkConfig(act).getConf1();
            if (!StringUtils.isNull(conf1)) {
                lostUrl = JsonUtils.getValue(conf1, "l_url");
                agreementUrl = JsonUtils.getValue(conf1, "a_url");
            }
        }
    }

    public Activity getAct() {
        return act;
    }

    /**
     * Resource ids are looked up by name at run time through ResourceUtil against act; the "" +
     * name turns a null name into the text "null".
     */
    protected int getColorId(String name) {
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed and walks the screen stack through goBackView, which
        // closes the dialog once the stack is used up or the role-choice screen is showing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackView();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregisters both SMS listeners; the try keeps a failed unregistration from breaking the
        // stop, and the flag is cleared first so this block runs at most once per registration.
        Context mContext = getOwnerActivity();
        if (null != mContext && mReceiverTag) {
            try {
                mReceiverTag = false; // 避免重复注销
                if (mHandleSMSReceiver != null) {
                    mContext.unregisterReceiver(mHandleSMSReceiver);
                }
                if (mSmsContentObserver != null) {
                    mContext.getContentResolver().unregisterContentObserver(
                            mSmsContentObserver);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
        // While the dialog is closed only two messages matter: the player notice, shown when the
        // account's judge is "1", and the code countdown, which falls through so it can finish;
        // every other message is dropped.
        if (!hasShowDialog) {
            // 通知显示
            if (msg.what == MSG_PLAYER_NOTICE && null != mAccount) {
                if (null != mAccount && !StringUtils.isNull(mAccount.getJudge())
                        && "1".equals(mAccount.getJudge())) {
                    FFSDK.ff_showNoticeDialog(act, mAccount, null);
                }
            }
            // 验证码倒计时在登录框关闭时照常走完
            if (msg.what != MSG_UPDATE_GETCODE) {
                return;
            }
        }
        View rootView = null;
        switch (msg.what) {
            case MSG_GET_HISTORY_FAILURE:
            case MSG_GET_HISTORY_SUCCESS:
                // msg.obj is the decrypted history JSON from doCheck, or null on failure; text
                // shorter than 2 characters counts as no history, and the account-login screen is
                // shown in every case.
                String str = (String) msg.obj;
                // 无帐号
                if (!StringUtils.isNull(str) && str.length() >= 2) {
                    // When the reply has no usable text this assignment is skipped, so historys
                    // keeps its earlier content.
                    historys = (ArrayList<HistoryModel>) JsonUtils.bindDataList(str,
                            HistoryModel.class);
                    if (null != historys) {// 绑定数据
                        if (historys.size() > 0) {
                            // The first entry fills lastAccount and showPwMd5, so the account
                            // screen opens with that account and its stored hash already in the
                            // fields.
                            lastAccount = historys.get(0).getShowAcount();
                            showPwMd5 = historys.get(0).getPasswdmd5();
                        }
                        if (historys.size() > 0) {
                            // phones is rebuilt from the entries that have a phone number; for
                            // example 3 history entries with one phone give a phones list of 1,
                            // which feeds the phone-login popup.
                            if (phones == null)
                                phones = new ArrayList<HistoryModel>(1);
                            if (null != phones)
                                phones.clear();
                            int len = historys.size();
                            for (int j = 0; j < len; j++) {
                                if (!StringUtils.isNull(historys.get(j)
                                        .getPhone())) {
                                    phones.add(historys.get(j));
                                }
                            }
                        }
                    }
                }
                rootView = factory.inflate(ResourceUtil.getLayoutId(act,
                        "ff_login_input_account"), null);
                goContentView(rootView, true, VIEW_TAG_INPUT_ACCOUNT);
                break;
            // Trial-play success shows the result layout under VIEW_TAG_RESULT.
            case MSG_TRY_SUCCESS:
                rootView = factory.inflate(ResourceUtil.getLayoutId(act,
                        "ff_login_input_result"), null);
                goContentView(rootView, true, VIEW_TAG_RESULT);
                break;
            case MSG_LOGIN_SUCCESS: {
                // When the suspend JSON in the SDK config has judge "1", the floating view manager
                // is set up before login finishes; any exception here is swallowed so login still
                // goes on.
                try {
                    if (null != act) {
                        SdkConfigModel sdkConfig = FFSDK.getSdkConfig(act);
                        if (null != sdkConfig) {
                            String suspend = sdkConfig.getSuspend();
                            String judge = JsonUtils.getValue(suspend, "judge");

                            if (!TextUtils.isEmpty(judge) && "1".equals(judge)) {
                                QTMIViewManager.initMI(act);
                            }
                        }
                    }
                } catch (Exception e) {
                }
                // loginSuccess runs while hasShowDialog is still true, and the flag is cleared
                // only after it, so a MSG_PLAYER_NOTICE posted later is handled once the dialog is
                // gone.
                loginSuccess();
                hasShowDialog = false;
                dismiss();
            }
            break;
            case MSG_LOGIN_ACCOUNT:
                // 账号登录//绑定角色
                if (null != mAccount) {
                    // Role choice: with no user_game_id yet, the account's user_game_info list
                    // decides; one role is taken at once, several open the role-choice screen, and
                    // an empty or unparsable list only shows a request-error toast.
                    String user_game_id = mAccount.getUser_game_id();

                    if (StringUtils.isNull(user_game_id)) {
                        ArrayList<FFSubAccountModel> sublist = (ArrayList<FFSubAccountModel>) JsonUtils
                                .bindDataList(mAccount.getUser_game_info(),
                                        FFSubAccountModel.class);
                        if (null != sublist && sublist.size() == 1) {
                            mAccount.setUser_game_id(sublist.get(0).getId());
                            sendMessage(MSG_LOGIN_SUCCESS);
                        } else if (null != sublist && sublist.size() > 1) {
                            rootView = factory.inflate(ResourceUtil.getLayoutId(act,
                                    "ff_login_select_subaccount"), null);
                            goContentView(rootView, true, VIEW_TAG_SUB_ACCOUNT);
                        } else {
                            ToastUtil.showToast(act,
                                    getStringId("ff_string_request_error"));
                        }
                    } else {
                        // An account that already carries user_game_id, as after auto-login,
                        // finishes login at once.
                        sendMessage(MSG_LOGIN_SUCCESS);
                    }
                }
                break;
            case MSG_SELECT_SUB:
                // msg.obj is the user_game_id picked on the role-choice screen through
                // selectSubAccount.
                if (null != msg.obj) {
                    doSelectSubAccount((String) msg.obj);
                }
                break;
            case MSG_AUTO_LOGIN:
                // Auto-login uses the stored autokey and user_game_id; with no account it goes
                // straight to the reset path.
                if (null != mAccount) {
                    // token自动登录
                    if (!autoLoginOut) {
                        doAutoLogin(mAccount.getAutokey(),
                                mAccount.getUser_game_id());
                    }
                } else {
                    sendMessage(MSG_AUTO_LOGIN_FAILURE);
                }
                break;
            case MSG_AUTO_LOGIN_FAILURE:
                // Reset: empty the token, the SDK's saved account and the shared account file,
                // then fetch the login history, which ends on the account-login screen.
                Config.TOKEN = "";
                FFSDK.setAccount(act, null);// 清除account
                FileUtil.writerFile(Config.FILE_SHARE_ACCOUNT.getAbsolutePath(),
                        "");
                doCheck();
                break;
            case MSG_PHONE_REGISTER:
                rootView = factory.inflate(ResourceUtil.getLayoutId(act,
                        "ff_login_register_phone"), null);
                goContentView(rootView, true, VIEW_TAG_REGISTER_PHONE);
                break;
            case MSG_USER_AREEMENT:
                rootView = factory.inflate(ResourceUtil.getLayoutId(act,
                        "ff_dialog_user_agreement"), null);
                goContentView(rootView, true, VIEW_TAG_USER_AGREEMENT);
                break;
            case MSG_CUSTOMER_SERVICE_CENTER:
                rootView = factory.inflate(ResourceUtil.getLayoutId(act,
                        "ff_dialog_customer_service_center"), null);
                goContentView(rootView, true, VIEW_TAG_CUSTOMER_CENTER);
                break;
            case MSG_PASSWORD_BACK:
                rootView = factory.inflate(ResourceUtil.getLayoutId(act,
                        "ff_login_retrieve_password"), null);
                goContentView(rootView, true, VIEW_TAG_LOAT_PASSWORD);
                break;
            case MSG_RESET_PASSWORD:
                rootView = factory.inflate(ResourceUtil.getLayoutId(act,
                        "ff_login_reset_password"), null);
                goContentView(rootView, true, VIEW_TAG_RESET_PASSWORD);
                break;
            case MSG_CREATE_ACCOUNT:
                rootView = factory.inflate(ResourceUtil.getLayoutId(act,
                        "ff_login_input_result"), null);
                goContentView(rootView, true, VIEW_TAG_REGISTER_RESULT);
                break;
            case MSG_DEL_ITEM_SUCCESS:
                delItemView((String) msg.obj);
                break;
            case MSG_SET_CODE:
                // Codes arrive here from the SMS listeners through setCode; on the phone-login
                // screen the filled-in code also submits the login through doEnterPhone.
                Object obj = msg.obj;
                if (null != obj) {
                    String code = (String) obj;

                    if (null != ff_msg_widget_view) {
                        ff_msg_widget_view.getFf_edit_text_view().setText(code);
                        if (VIEW_TAG_INPUT_PHONE.equals(currentViewTag))
                            doEnterPhone();
                    }
                }
                break;
            case MSG_UPDATE_GETCODE:// 获取验证码倒计时
                // Countdown tick: doSendSMS sets getCodeTime to 60 and posts a tick, which shows
                // 59; each tick reposts itself a second later, so the button shows 59 down to 1
                // and unlocks on the tick that reaches 0.
                getCodeTime--;
                if (getCodeTime > 0) {
                    if (null != ff_msg_widget_view) {
                        // While counting, the send-code text is unclickable and shows the seconds
                        // left padded with spaces.
                        ff_msg_widget_view.getFf_right_text_view()
                                .setClickable(false);
                        ff_msg_widget_view.getFf_right_text_view().setText(
                                "    " + getCodeTime + "    ");
                    }

                    this.sendMessageDelayed(MSG_UPDATE_GETCODE, 1000);
                } else {
                    // End of the countdown: the button becomes clickable again and shows the
                    // get-code text.
                    getCodeTime = 0;
                    if (null != ff_msg_widget_view) {
                        ff_msg_widget_view.getFf_right_text_view()
                                .setClickable(true);
                        ff_msg_widget_view.getFf_right_text_view().setText(
                                ResourceUtil.getStringId(act,
                                        "ff_string_get_code"));
                    }
                }
                break;

            case MSG_CLIP_ACCONT_LOGIN:
                // Clipboard login reuses the account layout but under its own tag, so
                // initClipAccountView fills in clipPw and hides the fast-register button.
                rootView = factory.inflate(ResourceUtil.getLayoutId(act,
                        "ff_login_input_account"), null);
                goContentView(rootView, true, VIEW_TAG_CLIP_INPUT_ACCOUNT);
                break;
            default:
                break;
        }
    }

    /**
     * Reads the first clipboard item and, if it has the account#PWD#password#CHA#channel form,
     * stores its parts and posts MSG_CLIP_ACCONT_LOGIN; returns whether that happened.
     */
    public boolean pasteClipData() {
        try {
            ClipboardManager cmb = (ClipboardManager) act
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            if (cmb == null) {
                return false;
            }
            ClipData clipData = cmb.getPrimaryClip();
            if (clipData == null) {
                return false;
            }
            ClipData.Item item = clipData.getItemAt(0);
            if (item == null) {
                return false;
            }
            // Example: "abc#PWD#xyz#CHA#ch1" gives lastAccount "abc", clipPw "xyz" and channel
            // "ch1"; the +5 offsets skip the five characters of each marker.
            String passwd = item.getText().toString();
            if (!StringUtils.isNull(passwd)) {
                if (passwd.indexOf("#PWD#") != -1
                        && passwd.indexOf("#CHA#") != -1) {
                    lastAccount = passwd.substring(0, passwd.indexOf("#PWD#"));
                    clipPw = passwd.substring(passwd.indexOf("#PWD#") + 5,
                            passwd.indexOf("#CHA#"));
                    String cha = passwd.substring(passwd.indexOf("#CHA#") + 5,
                            passwd.length());

                    // A non-empty channel is saved as the CHANNEL_KEY preference.
                    if (!TextUtils.isEmpty(cha)) {
                        SPUtil.setSP(act, "CHANNEL_KEY", cha);
                    }
                    // Returning true makes onAttachedToWindow skip both auto-login and the history
                    // request.
                    sendMessage(MSG_CLIP_ACCONT_LOGIN);
                    return true;
                }
            }
        } catch (Exception e) {
            // Any exception, such as a non-text item whose getText() is null or markers in the
            // wrong order that make substring throw, ends in false.
            LogDebugger.debug("", e.getMessage());
        }
        return false;
    }

    /********** 控件统一监听事件 ***************/
    @Override
    public void onClick(View v) {
        // Each id is compared with a lookup by name through getRId on every tap. Branches that set
        // msgWhat fall through to the single sendMessage at the end; the others act directly and
        // return.
        int id = v.getId();

        int msgWhat = 0;
        if (id == getRId("ff_plate_logout_btn")) {
            // Logout from the auto-login screen: autoLoginOut stops the pending auto-login or
            // discards its reply, the token is cleared and the reset path runs.
            autoLoginOut = true;
            Config.TOKEN = "";
            msgWhat = MSG_AUTO_LOGIN_FAILURE;
        } else if (id == getRId("ff_img_login_pop")) {
            toggleHistorysPop();
            return;
        } else if (id == getRId("ff_img_login_pop_phone")) {
            togglePhonesPop();
            return;
        } else if (id == getRId("ff_btn_login_lost_pw")) {
            // The lost-password and agreement links open FFWebActivity with the URLs read from
            // conf1 in onCreate.
            Intent intent = new Intent(act, FFWebActivity.class);
            intent.putExtra("url", lostUrl);
            act.startActivity(intent);
            return;
        } else if (id == getRId("ff_text_agreement")) {
            Intent intent = new Intent(act, FFWebActivity.class);
            intent.putExtra("url", agreementUrl);
            act.startActivity(intent);
            return;
        } else if (id == getRId("ff_btn_enter")) {
            // 账号登录
            doEnter();
            return;
        } else if (id == getRId("ff_btn_fast_enter")) {
            // 快速注册
            doCreateAccount();
            return;
        } else if (id == getRId("ff_btn_fast_enter_success")) {
            // 快速试玩
            msgWhat = MSG_LOGIN_ACCOUNT;
        } else if (id == getRId("ff_plate_phone_enter")) {
            // 手机登录
            View rootView = factory.inflate(ResourceUtil.getLayoutId(act,
                    "ff_login_input_phone"), null);
            goContentView(rootView, true, VIEW_TAG_INPUT_PHONE);
            return;
        } else if (id == getRId("ff_back_layout")
                || id == getRId("ff_btn_agree_btn")) {
            // The back arrow and the agree button both pop one screen through goBackView.
            goBackView();
            return;
        } else if (id == getRId("ff_btn_enter_phone")) {
            // 手机快速登录
            doEnterPhone();
            return;
        } else if (id == getRId("ff_tbtn_show_pw")) {
            // Tap is consumed with no effect.
            return;
        } else if (id == getRId("ff_btn_register")
                || id == getRId("ff_btn_enter_click_register")) {
            // 注册
            doRegister();
            return;
        } else if (id == getRId("ff_plate_phone_click_register")) {
            // 手机快速注册界面
            msgWhat = MSG_PHONE_REGISTER;
        } else if (id == getRId("ff_btn_enter_register_phone")) {

            doPhoneRegister();
            return;
        } else if (id == getRId("ff_btn_enter_retrieve_ps")) {

            doRetrieveNext();
            return;
        } else if (id == getRId("ff_btn_enter_reset_save")) {

            doResetPsSave();
            return;
        } else if (id == getRId("ff_plate_fast_protocol")) {
            // 用户协议界面
            msgWhat = MSG_USER_AREEMENT;
        } else if (id == getRId("ff_customer_view")) {
            // 客服中心界面
            msgWhat = MSG_CUSTOMER_SERVICE_CENTER;
        } else {
            return;
        }
        // Reached only by branches that set msgWhat, so a 0 code is never sent.
        sendMessage(msgWhat);
    }

    /**
     * 账号接口的回调：成功时解出账号并发送 what，失败时提示并回调游戏
     */
    private FF_RequestCallback accountCallback(final int what) {
        // Shared callback for the requests that return an account; only the message sent after
        // success differs, for example MSG_LOGIN_ACCOUNT for password login and MSG_CREATE_ACCOUNT
        // for one-click create.
        return new FF_RequestCallback() {
            @Override
            public void callback(Map<?, ?> result) {
                // The progress view is removed first, on every path.
                sendMessage(REMOVE_PROGRESS);
                // Code "0" is success; any other code shows the server's msg, and a null result or
                // missing code shows the timeout text; each failure also reports -1 to the game's
                // login callback.
                if (result != null && result.get("code") != null) {
                    if ("0".equals(result.get("code"))) {
                        String data = (String) result.get("data");

                        String decrypted;
                        try {
                            // data is 3DES-decrypted with Config.RANDOM_KEY; a decryption error
                            // becomes "" and is reported as a request error.
                            decrypted = DESUtil.des3decrypt(data, Config.RANDOM_KEY);
                        } catch (Exception e) {
                            e.printStackTrace();
                            decrypted = "";
                        }

                        if (StringUtils.isNull(decrypted)) {
                            doToastAndCallback(-1, "" + act.getString(getStringId("ff_string_request_error")), new HashMap<String, String>());
                        } else {
                            mAccount = JsonUtils.bindData(decrypted, FFAccountModel.class);
                            sendMessage(what);
                        }
                    } else {
                        // Code "1001" makes FFSDK reset its secure key before the error is shown.
                        if ("1001".equals(result.get("code"))) {
                            FFSDK.resetSecureKey();
                        }

                        doToastAndCallback(-1, "" + result.get("msg"), new HashMap<String, String>());
                    }
                } else {
                    doToastAndCallback(-1, "" + act.getString(getStringId("ff_string_timeout")), new HashMap<String, String>());
                }
            }
        };
    }

    /**
     * On the reset screen the account widget holds the new password and the ps widget its
     * confirmation (see initResetPassword); both must be non-empty, and no equality check happens
     * here.
     */
    protected void doResetPsSave() {
        try {
            String password = ff_account_widget_view.getFf_edit_text_view()
                    .getText().toString();
            if (StringUtils.isNull(password)) {
                ToastUtil
                        .showToast(act, getStringId("ff_string_input_new_ps"));
                return;
            }
            String confirmPassword = ff_ps_widget_view.getFf_edit_text_view().getText()
                    .toString();
            if (StringUtils.isNull(confirmPassword)) {
                ToastUtil
                        .showToast(act, getStringId("ff_string_input_new_ps"));
                return;
            }

            if (!processingFlag) {
                processingFlag = true;
                FF_RequestCallback callback = accountCallback(MSG_LOGIN_SUCCESS);
                sendMessage(SHOW_PROGRESS);
                // The phone comes from mAccount as bound from the retrieve step's reply; success
                // goes straight to MSG_LOGIN_SUCCESS.
                FFSDK.ff_resetSavePassword(getContext(),
                        mAccount.getPhone(), password, confirmPassword, callback);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Retrieve step: phone and code must be non-empty; success binds the returned account and
     * opens the reset-password screen.
     */
    protected void doRetrieveNext() {
        try {
            String account = ff_account_widget_view.getFf_edit_text_view()
                    .getText().toString();
            if (StringUtils.isNull(account)) {
                ToastUtil.showToast(act, getStringId("ff_string_hint_phone"));
                return;
            }
            String code = ff_msg_widget_view.getFf_edit_text_view().getText()
                    .toString();
            if (StringUtils.isNull(code)) {
                ToastUtil
                        .showToast(act, getStringId("ff_string_ps_input_code"));
                return;
            }

            if (!processingFlag) {
                processingFlag = true;
                FF_RequestCallback callback = accountCallback(MSG_RESET_PASSWORD);
                sendMessage(SHOW_PROGRESS);
                FFSDK.ff_retrievePassword(getContext(), account, code,
                        callback);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Registers the account and password from the fields, as shown on the one-click result screen;
     * success goes to MSG_LOGIN_ACCOUNT, which handles the role choice.
     */
    protected void doRegister() {

        String account = ff_account_widget_view.getFf_edit_text_view()
                .getText().toString();
        if (StringUtils.isNull(account)) {
            ToastUtil
                    .showToast(act, getStringId("ff_string_ps_input_account"));
            return;
        }
        String pw = ff_ps_widget_view.getFf_edit_text_view().getText()
                .toString();
        if (StringUtils.isNull(pw)) {
            ToastUtil.showToast(act, getStringId("ff_string_ps_input_pw"));
            return;
        }

        if (!processingFlag) {
            processingFlag = true;
            FF_RequestCallback callback = accountCallback(MSG_LOGIN_ACCOUNT);
            sendMessage(SHOW_PROGRESS);

            // Set before the request so loginSuccess saves the registered name as the last
            // account.
            lastAccount = account;
            FFSDK.ff_register(getContext(), account, "" + pw, callback);
        }

    }

    /**
     * Phone registration needs phone, code and password to be non-empty (the phone length is not
     * checked here); success goes straight to MSG_LOGIN_SUCCESS without the role step.
     */
    protected void doPhoneRegister() {
        try {
            String account = ff_account_widget_view.getFf_edit_text_view()
                    .getText().toString();
            if (StringUtils.isNull(account)) {
                ToastUtil
                        .showToast(act, getStringId("ff_string_ps_input_account"));
                return;
            }
            String code = ff_msg_widget_view.getFf_edit_text_view().getText()
                    .toString();
            if (StringUtils.isNull(code)) {
                ToastUtil
                        .showToast(act, getStringId("ff_string_ps_input_code"));
                return;
            }
            String pw = ff_ps_widget_view.getFf_edit_text_view().getText()
                    .toString();
            if (StringUtils.isNull(pw)) {
                ToastUtil.showToast(act, getStringId("ff_string_ps_input_pw"));
                return;
            }

            if (!processingFlag) {
                processingFlag = true;
                FF_RequestCallback callback = accountCallback(MSG_LOGIN_SUCCESS);
                sendMessage(SHOW_PROGRESS);

                lastAccount = account;
                FFSDK.ff_phoneRegister(getContext(), account, "" + pw,
                        code, callback);
            }
        } catch (Exception e) {
        }
    }

    private void doAutoLogin(String autokey, String gid) {
        // Starts only when no other request runs and the user has not logged out.
        if (!processingFlag && !autoLoginOut) {
            processingFlag = true;
            FF_RequestCallback callback = new FF_RequestCallback() {
                @Override
                public void callback(Map<?, ?> result) {
                    sendMessage(REMOVE_PROGRESS);
                    // The user tapped logout while the request ran, so the reply is discarded and
                    // the reset path runs.
                    if (autoLoginOut) {
                        sendMessage(MSG_AUTO_LOGIN_FAILURE);
                        return;
                    }
                    if (result != null && result.get("code") != null) {
                        if ("0".equals(result.get("code"))) {
                            String data = (String) result.get("data");

                            String decrypted;
                            try {
                                decrypted = DESUtil.des3decrypt(data, Config.RANDOM_KEY);
                            } catch (Exception e) {
                                e.printStackTrace();
                                decrypted = "";
                            }

                            if (StringUtils.isNull(decrypted)) {
                                doToastAndCallback(-1, "" + act.getString(getStringId("ff_string_request_error")), new HashMap<String, String>());
                            } else {
                                mAccount = JsonUtils.bindData(decrypted, FFAccountModel.class);
                                // The reply account gets the stored gid back, so MSG_LOGIN_ACCOUNT
                                // finishes login directly instead of offering a role choice.
                                mAccount.setUser_game_id(gid);
                                sendMessage(MSG_LOGIN_ACCOUNT);
                                return;
                            }
                        } else {
                            if ("1001".equals(result.get("code"))) {
                                FFSDK.resetSecureKey();
                            }

                            doToastAndCallback(-1, "" + result.get("msg"), new HashMap<String, String>());
                        }
                    } else {
                        doToastAndCallback(-1, "" + act.getString(getStringId("ff_string_timeout")), new HashMap<String, String>());
                    }
                    // Every path except success ends here, sending the user to the reset path.
                    sendMessage(MSG_AUTO_LOGIN_FAILURE);
                }
            };
            FFSDK.ff_autoLogin(getContext(), callback, autokey, gid);
        }
    }

    protected void doEnterPhone() {
        // Checked first, so a code filled in from an SMS while another request runs does not start
        // a second login.
        if (processingFlag)
            return;

        if (null == ff_account_widget_view) {
            return;
        }
        String account = ff_account_widget_view.getFf_edit_text_view()
                .getText().toString();
        // The phone must be exactly 11 characters.
        if (StringUtils.isNull(account) || account.length() != 11) {
            ToastUtil.showToast(act, getStringId("ff_string_ps_input_phone"));
            return;
        }
        String code = ff_msg_widget_view.getFf_edit_text_view().getText()
                .toString();
        if (StringUtils.isNull(code)) {
            ToastUtil.showToast(act, getStringId("ff_string_ps_input_code"));
            return;
        }
        processingFlag = true;

        FF_RequestCallback callback = accountCallback(MSG_LOGIN_ACCOUNT);

        sendMessage(SHOW_PROGRESS);

        // Kept so loginSuccess saves the phone number as the last account.
        lastAccount = account;
        FFSDK.ff_loginCode(getContext(), callback, account, code);
    }

    /***
     * 请求code
     */
    protected void doSendSMS(String format) {
        // A tap while counting sends no new request: removeMessages drops the pending tick and the
        // immediate tick decrements and reschedules, so a button at 42 shows 41 at once.
        if (getCodeTime > 0) {
            this.removeMessages(MSG_UPDATE_GETCODE);
            this.sendMessage(MSG_UPDATE_GETCODE);
            return;
        }
        String phone = ff_account_widget_view.getFf_edit_text_view().getText()
                .toString();
        if (StringUtils.isNull(phone) || phone.length() != 11) {
            ToastUtil.showToast(act, getStringId("ff_string_ps_input_phone"));
            return;
        }

        // The countdown is set before the request, so the button locks even if the request then
        // fails.
        getCodeTime = CODE_TIME_MAX;
        FF_RequestCallback callback = new FF_RequestCallback() {
            @Override
            public void callback(Map<?, ?> result) {
                if (result != null && result.get("code") != null) {
                    if ("0".equals(result.get("code"))) {
                        ToastUtil.showToast(act, getStringId("ff_string_code_sended"));
                    } else {
                        if ("1001".equals(result.get("code"))) {
                            FFSDK.resetSecureKey();
                        }

                        doToastAndCallback(-1, "" + result.get("msg"), new HashMap<String, String>());
                        // A server error also sends one extra countdown tick at once.
                        sendMessage(MSG_UPDATE_GETCODE);
                    }
                } else {
                    doToastAndCallback(-1, "" + act.getString(getStringId("ff_string_timeout")), new HashMap<String, String>());
                }
            }
        };
        // 开始发送倒计时
        sendMessage(MSG_UPDATE_GETCODE);
        // format is passed through unchanged; each screen passes its own tag ("fst", "frt" or
        // "fl").
        FFSDK.ff_sendSms(getContext(), callback, phone, format);
    }

    /**
     * Shows content as a toast and forwards code, content and infoMap to the game's login callback
     * when one was given.
     */
    public void doToastAndCallback(int code, String content,
                                   Map<String, String> infoMap) {
        ToastUtil.showToast(act, content);
        if (null != loginCallback) {
            loginCallback.callback(code, content, infoMap);
        }
    }

    /**
     * Requests the login history; success and failure both end in a history message, so the
     * account-login screen appears either way.
     */
    private void doCheck() {
        if (!processingFlag) {
            processingFlag = true;
            FF_RequestCallback callback = new FF_RequestCallback() {
                @Override
                public void callback(Map<?, ?> result) {
                    sendMessage(REMOVE_PROGRESS);
                    if (result != null && result.get("code") != null) {
                        if ("0".equals(result.get("code"))) {
                            String data = (String) result.get("data");

                            String decrypted;
                            try {
                                decrypted = DESUtil.des3decrypt(data, Config.RANDOM_KEY);
                            } catch (Exception e) {
                                e.printStackTrace();
                                decrypted = "";
                            }

                            // The decrypted text may be "" when decryption failed, which the
                            // handler treats as no history.
                            sendMessage(MSG_GET_HISTORY_SUCCESS, decrypted);
                        } else {
                            if ("1001".equals(result.get("code"))) {
                                FFSDK.resetSecureKey();
                            }

                            doToastAndCallback(-1, "" + result.get("msg"), new HashMap<String, String>());
                            sendMessage(MSG_GET_HISTORY_FAILURE);
                        }
                    } else {
                        doToastAndCallback(-1, "" + act.getString(getStringId("ff_string_timeout")), new HashMap<String, String>());
                        sendMessage(MSG_GET_HISTORY_FAILURE);
                    }
                }
            };
            // The progress view is shown before the request and removed in the callback.
            sendMessage(SHOW_PROGRESS);
            FFSDK.ff_getLoginhistory(getContext(), callback);
        }
    }

    /**
     * One-click account creation; success opens the result screen, which shows the new account and
     * password from mAccount.
     */
    protected void doCreateAccount() {
        if (!processingFlag) {
            processingFlag = true;
            FF_RequestCallback callback = accountCallback(MSG_CREATE_ACCOUNT);
            sendMessage(SHOW_PROGRESS);
            FFSDK.ff_create_account(getContext(), callback);
        }
    }

    /**
     * Password login from the account fields; both must be non-empty.
     */
    protected void doEnter() {
        String account = ff_account_widget_view.getFf_edit_text_view()
                .getText().toString();
        if (StringUtils.isNull(account)) {
            ToastUtil
                    .showToast(act, getStringId("ff_string_ps_input_account"));
            return;
        }
        String pw = ff_ps_widget_view.getFf_edit_text_view().getText()
                .toString();
        if (StringUtils.isNull(pw)) {
            ToastUtil.showToast(act, getStringId("ff_string_ps_input_pw"));
            return;
        }

        if (!processingFlag) {
            processingFlag = true;
            FF_RequestCallback callback = accountCallback(MSG_LOGIN_ACCOUNT);
            sendMessage(SHOW_PROGRESS);
            // Example: history gave lastAccount "abc" and showPwMd5 "h1"; if the fields still read
            // "abc" and "h1", the hash goes as the third argument with an empty plain password,
            // otherwise the typed password is sent and lastAccount becomes the typed name.
            if (!StringUtils.isNull(showPwMd5) && account.equals(lastAccount)
                    && pw.equals(showPwMd5)) {
                FFSDK.ff_login(getContext(), lastAccount, "", showPwMd5,
                        callback);
            } else {
                lastAccount = account;

                FFSDK.ff_login(getContext(), account, "" + pw, "", callback);
            }
        }
    }

    /**
     * Trial-play login; success posts MSG_TRY_SUCCESS.
     */
    protected void doTryEnter() {
        if (!processingFlag) {
            processingFlag = true;
            FF_RequestCallback callback = accountCallback(MSG_TRY_SUCCESS);
            sendMessage(SHOW_PROGRESS);
            FFSDK.ff_tryplay(getContext(), callback);
        }
    }

    /**
     * Binds the chosen role to the account; success stores user_game_id in mAccount and finishes
     * login, and any failure goes to the reset path.
     */
    protected void doSelectSubAccount(String user_game_id) {
        if (!processingFlag) {
            processingFlag = true;
            FF_RequestCallback callback = new FF_RequestCallback() {
                @Override
                public void callback(Map<?, ?> result) {
                    sendMessage(REMOVE_PROGRESS);
                    if (result != null && result.get("code") != null) {
                        if ("0".equals(result.get("code"))) {
                            if (mAccount != null) {
                                mAccount.setUser_game_id(user_game_id);
                                sendMessage(MSG_LOGIN_SUCCESS);
                            } else {
                                // With no account to attach the role to, the reset path runs.
                                sendMessage(MSG_AUTO_LOGIN_FAILURE);
                            }
                        } else {
                            if ("1001".equals(result.get("code"))) {
                                FFSDK.resetSecureKey();
                            }

                            doToastAndCallback(-1, "" + result.get("msg"), new HashMap<String, String>());
                            sendMessage(MSG_AUTO_LOGIN_FAILURE);
                        }
                    } else {
                        doToastAndCallback(-1, "" + act.getString(getStringId("ff_string_timeout")), new HashMap<String, String>());
                        sendMessage(MSG_AUTO_LOGIN_FAILURE);
                    }
                }
            };
            sendMessage(SHOW_PROGRESS);
            FFSDK.ff_bind(getContext(), user_game_id, callback);
        }
    }

    /**
     * 方法描述：登录成功
     */
    private void loginSuccess() {
        // Fetches the SDK config once in the background when none is cached; its result is stored
        // only if data is non-empty and is not awaited.
        try {
            if (FFSDK.getSdkConfig(act) == null) {
                // 获取游戏配置
                FFPostRequest task = new FFPostRequest(
                        RequestConstant.getSdkConfigsUrl(), "") {
                    @Override
                    protected void onSuccess(Map<?, ?> result) {
                        String data = (String) result.get("data");
                        if (!StringUtils.isNull(data)) {
                            FFSDK.setSdkConfig(act, data);
                        }
                    }
                };
                FFRequestExecutor.doAsync(task);
            }

            if (null != mAccount) {
                FFSDK.setAccount(act, mAccount);
                // The last account preference is written only for a non-empty name.
                if (!StringUtils.isNull(lastAccount))
                    SPUtil.setSP(act, "KEY_USER_LAST_ACCOUNT", "" + lastAccount);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            try {
                if (null != mAccount) {
                    String data = mAccount.getJsonStr();

                    // The account JSON is written to the shared file that onAttachedToWindow reads
                    // back when the stored account has no autokey and user_game_id.
                    FileUtil.writerFile(Config.FILE_SHARE_ACCOUNT.getAbsolutePath(),
                            "" + data);

                    // Result map for the game: role id plus the real-name fields from the account,
                    // passed with code 0 and an empty message.
                    Map<String, String> map = new HashMap<String, String>();
                    String userid = mAccount.getUser_game_id();
                    map.put("userid", userid);
                    map.put("enableAuthentication",
                            mAccount.getEnableAuthentication());

                    map.put("birthday", mAccount.getBirthday());
                    map.put("isAuthenticated", mAccount.getIsAuthenticated());
                    map.put("age", mAccount.getAge());
                    map.put("idcard", mAccount.getIdcard());
                    map.put("realname", mAccount.getRealname());

                    LogDebugger.info("userid", "" + userid);
                    if (null != loginCallback) {
                        loginCallback.callback(0, "", map);
                    }

                    String account_name = mAccount.getShowAcount();

                    // Welcome text is the string template filled with the account name, shown as a
                    // top toast for 2000 ms with the logo.
                    String content = String.format(act.getString(getStringId("ff_string_comeback")), account_name);

                    Drawable icon = act.getResources().getDrawable(
                            getDrawableId("ff_logo_77l_circle"));
                    ToastUtil.showTopToast(act, Html.fromHtml(content), icon, 2000);
                }
            } catch (Exception e) {
            }

            if (null != mAccount) {

                // At most one follow-up dialog per login, in this order: bind phone, set password,
                // real-name check, otherwise the player notice.
                if ("1".equals(mAccount.getBindphone())) {

                    FFSDK.ff_showBindPhoneDialog(act, mAccount);
                } else if ("1".equals(mAccount.getSet_passwd())) {

                    FFSDK.ff_showSetPasswordDialog(act, mAccount);
                } else if ("1".equals(mAccount.getBindidcard())) {
                    String action = mAccount.getRemind_action_bindcard();
                    // Remind action "yes" opens the real-name dialog now; otherwise a positive
                    // remind_time starts a timer, and a non-numeric value parses to 0 and starts
                    // none.
                    if (!StringUtils.isNULL(action) && action.equals("yes")) {
                        // 是否强制实名认证
                        FFSDK.ff_showAuthenticateDialog(act);
                    } else {
                        int remind_time = StringUtils.str2Int(
                                mAccount.getRemind_time(), 0);
                        if (remind_time > 0) {
                            FFSDK.ff_startTimer(act, remind_time);
                        }
                    }
                } else {
                    // Only when no follow-up dialog opened, the player notice is fetched for the
                    // chosen role.
                    String userGameId = mAccount.getUser_game_id();
                    if (!StringUtils.isNull(userGameId)) {
                        doPlayerNotice(userGameId);
                    }
                }
            }

            // Pops one screen from the back stack before the handler dismisses the dialog.
            goBackView();

        } catch (Exception e) {
            LogDebugger.debug(TAG, e.getMessage());
        }
    }

    /**
     * Fetches the player notice for a role without a progress view; a reply replaces mAccount and
     * posts MSG_PLAYER_NOTICE, which the handler acts on only after the dialog has closed.
     */
    protected void doPlayerNotice(String userGameId) {
        try {
            if (StringUtils.isNull(userGameId))
                return;
            // Skipped while another request holds processingFlag.
            if (processingFlag) {
                return;
            }
            processingFlag = true;
            FF_RequestCallback callback = new FF_RequestCallback() {
                @Override
                public void callback(Map<?, ?> result) {
                    if (result != null && result.get("code") != null) {
                        if ("0".equals(result.get("code"))) {
                            String data = (String) result.get("data");

                            String decrypted;
                            try {
                                decrypted = DESUtil.des3decrypt(data, Config.RANDOM_KEY);
                            } catch (Exception e) {
                                e.printStackTrace();
                                decrypted = "";
                            }

                            if (!StringUtils.isNull(decrypted)) {
                                mAccount = JsonUtils.bindData(decrypted, FFAccountModel.class);
                                sendMessage(MSG_PLAYER_NOTICE);
                            }
                        } else if ("1001".equals(result.get("code"))) {
                            FFSDK.resetSecureKey();
                        }
                    }
                }
            };
            FFSDK.ff_playerNotice(getContext(), userGameId, callback);
        } catch (Exception e) {
        }
    }

    /**
     * Deletes a history entry on the server by its digital value; only a success posts
     * MSG_DEL_ITEM_SUCCESS, which updates the local lists.
     */
    final void deletePopItem(HistoryModel item) {
        if (null == item) {
            return;
        }
        // Captured before the request so the callback posts the same value that was sent.
        final String digitalStr = item.getDigital();
        if (!processingFlag) {
            processingFlag = true;
            FF_RequestCallback callback = new FF_RequestCallback() {
                @Override
                public void callback(Map<?, ?> result) {
                    sendMessage(REMOVE_PROGRESS);
                    if (result != null && result.get("code") != null) {
                        if ("0".equals(result.get("code"))) {
                            sendMessage(MSG_DEL_ITEM_SUCCESS, digitalStr);
                        } else {
                            if ("1001".equals(result.get("code"))) {
                                FFSDK.resetSecureKey();
                            }

                            doToastAndCallback(-1, "" + result.get("msg"), new HashMap<String, String>());
                        }
                    } else {
                        doToastAndCallback(-1, "" + act.getString(getStringId("ff_string_timeout")), new HashMap<String, String>());
                    }
                }
            };
            sendMessage(SHOW_PROGRESS);
            FFSDK.ff_deleteHis(getContext(), digitalStr, callback);
        }
    }

    /**************
     * 公有方法
     ****************/


    public void setCode(String code) {
        // Empty codes are ignored; the rest go through the handler, so SMS listeners on other
        // threads update the view on the handler's thread.
        if (!StringUtils.isNull(code)) {
            sendMessage(MSG_SET_CODE, code);
        }
    }

    /**
     * Goes through the handler so role binding starts from the message loop rather than inside the
     * click.
     */
    public void selectSubAccount(String user_game_id) {
        sendMessage(MSG_SELECT_SUB, user_game_id);
    }

    /**
     * Lets outside code clear or set the guard that blocks new requests.
     */
    public void setProcessingFlag(boolean isOpen) {
        processingFlag = isOpen;
    }

    /********************
     * 私有方法
     ***************/

    private void delItemView(String digitalStr) {
        // Both popups are dismissed and set to null so the next toggle rebuilds them from the
        // updated lists.
        if (null != historysWindow) {
            historysWindow.dismiss();
            historysWindow = null;
        }

        if (null != phonesWindow) {
            phonesWindow.dismiss();
            phonesWindow = null;
        }
        if (null != historys) {
            int len = historys.size();
            for (int i = 0; i < len; i++) {
                // Only the first entry whose digital equals digitalStr is removed from each list.
                if (digitalStr.equals(historys.get(i).getDigital())) {
                    historys.remove(i);
                    break;
                }
            }
        }
        if (null != phones) {
            int len = phones.size();
            for (int i = 0; i < len; i++) {
                if (digitalStr.equals(phones.get(i).getDigital())) {
                    phones.remove(i);
                    break;
                }
            }
        }

        // The row views are cleared because initHistorysWindow and initPhoneWindow rebuild them.
        if (null != hViews) {
            hViews.clear();
        }
        if (null != pViews) {
            pViews.clear();
        }
    }

    /**
     * Hides the soft keyboard for the given view's window; does nothing when the view, the
     * activity or the input manager is missing.
     */
    private void hideKeyboard(View view) {
        if (null != view && null != act) {
            InputMethodManager imm = (InputMethodManager) act
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (null != imm && imm.isActive()) {
                imm.hideSoftInputFromWindow(view.getWindowToken(),
                        0);
            }
        }
    }

    /**
     * History entries from the server; phones holds the subset with a phone number.
     */
    ArrayList<HistoryModel> historys = new ArrayList<HistoryModel>(1);
    /**
     * Popup row views, each tagged with its HistoryModel and in the same order as the list it was
     * built from.
     */
    ArrayList<View> hViews = new ArrayList<View>(1);
    ArrayList<HistoryModel> phones = new ArrayList<HistoryModel>(1);
    ArrayList<View> pViews = new ArrayList<View>(1);

    /**
     * Copies a chosen history entry into lastAccount and showPwMd5 and into the fields, so doEnter
     * recognises the hash when login is tapped.
     */
    final void selectHistory(HistoryModel item) {
        if (null != item) {
            lastAccount = item.getShowAcount();
            showPwMd5 = item.getPasswdmd5();
            if (null != ff_account_widget_view) {
                ff_account_widget_view.getFf_edit_text_view().setText(
                        lastAccount);
            }
            if (null != ff_ps_widget_view) {
                ff_ps_widget_view.getFf_edit_text_view().setText(showPwMd5);
            }
        }
    }

    /**
     * Puts only the chosen entry's phone into the account field.
     */
    final void selectPhone(HistoryModel item) {

        if (null != item) {
            String phone = item.getPhone();
            if (null != ff_account_widget_view) {
                ff_account_widget_view.getFf_edit_text_view().setText(phone);
            }
        }
    }

    /**
     * Null until the first toggle and again after a deletion, which makes the next toggle rebuild
     * them.
     */
    PopupWindow historysWindow = null;
    PopupWindow phonesWindow = null;

    /**
     * Refreshes each popup row from its tagged HistoryModel: account text, game name, divider,
     * phone icon, selected mark and the delete button.
     */
    private void updatePopItem(ArrayList<View> viewList, String account) {
        if (null == viewList || viewList.size() <= 0) {
            return;
        }
        View contentView = null;
        int len = viewList.size();
        for (int i = 0; i < len; i++) {
            contentView = viewList.get(i);
            HistoryModel item = (HistoryModel) contentView.getTag();

            ImageView ff_img_item_tag = (ImageView) contentView
                    .findViewById(getRId("ff_img_item_tag"));
            TextView ff_txt_item_account = (TextView) contentView
                    .findViewById(getRId("ff_txt_item_account"));
            ImageView ff_img_item_ptag = (ImageView) contentView
                    .findViewById(getRId("ff_img_item_ptag"));
            TextView ff_txt_item_game = (TextView) contentView
                    .findViewById(getRId("ff_txt_item_game"));
            FrameLayout ff_frame_item_divider = (FrameLayout) contentView
                    .findViewById(getRId("ff_frame_item_divider"));

            ff_txt_item_account.setText(item.getShowAcount());

            String gName = item.getGname();
            String area = item.getArea();
            if (!StringUtils.isNull(area)) {
                // Example: game name "G" with area "3" shows "G(3区)"; with no area only "G".
                gName += "(" + area + "区)";
            }
            ff_txt_item_game.setText(gName);

            // Every row but the last shows a divider.
            if (i < len - 1) {
                ff_frame_item_divider.setVisibility(View.VISIBLE);
            } else {
                ff_frame_item_divider.setVisibility(View.INVISIBLE);
            }
            // Phone flag "1" picks the phone-bound icon, anything else the plain one.
            int drawId = getDrawableId("1".equals(item.getPhone_flag()) ? "ff_icon_ptag_c"
                    : "ff_icon_ptag_n");
            ff_img_item_ptag.setImageResource(drawId);

            // The row whose account equals the text in the account field gets the selected mark.
            int drawId2 = getDrawableId(StringUtils.isNull(account)
                    || !account.equals(item.getShowAcount()) ? "ff_icon_tag_n"
                    : "ff_icon_tag_c");
            ff_img_item_tag.setImageResource(drawId2);

            ImageView ff_img_item_close = (ImageView) contentView
                    .findViewById(getRId("ff_img_item_close"));
            // The close icon carries its row's entry and deletes it through deletePopItem.
            ff_img_item_close.setTag(item);
            ff_img_item_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Object obj = view.getTag();
                    if (null != obj && obj instanceof HistoryModel) {
                        HistoryModel item = (HistoryModel) obj;
                        deletePopItem(item);
                    }
                }
            });
        }
    }

    private void initHistorysWindow(ArrayList<HistoryModel> historys) {
        LinearLayout popView = null;
        // A null list leaves no popup, which makes toggleHistorysPop return without showing one.
        if (null == historys) {
            historysWindow = null;
            return;
        }
        if (null != historysWindow) {
            historysWindow.dismiss();
        }
        View contentView = factory
                .inflate(ResourceUtil.getLayoutId(act, "ff_popup_layout"),
                        null, false);
        popView = (LinearLayout) contentView.findViewById(ResourceUtil.getId(
                act, "ff_plate_pop"));
        // Old rows are removed and hViews emptied so the popup holds exactly one row per entry.
        popView.removeAllViews();

        hViews.clear();

        View item = null;
        int len = historys.size();
        for (int i = 0; i < len; i++) {
            HistoryModel history = historys.get(i);
            item = factory.inflate(getLayoutId("ff_popup_item"), null, false);
            // Tapping a row fills the fields from its entry and closes the popup.
            item.setTag(history);
            item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Object obj = v.getTag();
                    if (null != obj && obj instanceof HistoryModel) {
                        HistoryModel item = (HistoryModel) obj;
                        selectHistory(item);
                    }
                    if (null != historysWindow) {
                        historysWindow.dismiss();
                    }
                }
            });
            popView.addView(item);

            hViews.add(item);
        }

        int width = 0;
        if (null != ff_plate_pop_anchor) {
            // Whenever an anchor exists the width is its width plus 4 pixels, so it is always
            // positive; only a null anchor falls back to wrap_content.
            width = ff_plate_pop_anchor.getWidth() + 4;
        }
        if (width > 0) {
            historysWindow = new PopupWindow(contentView, width,
                    LinearLayout.LayoutParams.WRAP_CONTENT, true);
        } else {
            historysWindow = new PopupWindow(contentView,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, true);
        }
        // 点击其他区域该窗口会消失
        historysWindow.setOutsideTouchable(true);
        // The popup is focusable, and a non-null background lets PopupWindow close on an outside
        // touch on older platform versions.
        historysWindow.setBackgroundDrawable(new BitmapDrawable());

        // The account widget may be missing on this screen, so a failure only skips the row
        // refresh.
        try {
            String account = ff_account_widget_view.getFf_edit_text_view()
                    .getText().toString();
            updatePopItem(hViews, account);
        } catch (Exception e) {
        }
    }

    private void initPhoneWindow(ArrayList<HistoryModel> phones) {
        LinearLayout popView = null;
        if (null == phones) {
            phonesWindow = null;
            return;
        }
        if (null != phonesWindow) {
            phonesWindow.dismiss();
        }
        View contentView = factory
                .inflate(ResourceUtil.getLayoutId(act, "ff_popup_layout"),
                        null, false);
        popView = (LinearLayout) contentView.findViewById(ResourceUtil.getId(
                act, "ff_plate_pop"));
        popView.removeAllViews();

        pViews.clear();

        View item = null;
        int len = phones.size();
        for (int i = 0; i < len; i++) {
            HistoryModel history = phones.get(i);
            item = factory.inflate(getLayoutId("ff_popup_item"), null, false);
            item.setTag(history);
            item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Object obj = v.getTag();
                    if (null != obj && obj instanceof HistoryModel) {
                        HistoryModel item = (HistoryModel) obj;
                        selectPhone(item);
                    }
                    if (null != phonesWindow) {
                        phonesWindow.dismiss();
                    }
                }
            });
            popView.addView(item);

            pViews.add(item);
        }

        // Same sizing as the history popup: anchor width plus 4 when an anchor exists.
        int width = 0;
        if (null != ff_plate_pop_anchor) {
            width = ff_plate_pop_anchor.getWidth() + 4;
        }

        if (width > 0) {
            phonesWindow = new PopupWindow(contentView, width,
                    LinearLayout.LayoutParams.WRAP_CONTENT, true);
        } else {
            phonesWindow = new PopupWindow(contentView,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, true);
        }

        // 点击其他区域该窗口会消失
        phonesWindow.setOutsideTouchable(true);
        phonesWindow.setBackgroundDrawable(new BitmapDrawable());

        // The current account field text decides which phone row is marked as selected.
        String account = ff_account_widget_view.getFf_edit_text_view()
                .getText().toString();
        updatePopItem(pViews, account);
    }

    final void toggleHistorysPop() {
        // Built lazily on the first toggle or after a deletion nulled it.
        if (null == historysWindow) {
            initHistorysWindow(historys);
        }
        // Without entries or an anchor there is nothing to show.
        if (null == historysWindow || null == ff_plate_pop_anchor) {
            return;
        }
        if (historysWindow.isShowing()) {
            historysWindow.dismiss();
        } else {
            // Rows are refreshed before showing so the selected mark follows the account field's
            // current text.
            String account = ff_account_widget_view.getFf_edit_text_view()
                    .getText().toString();
            updatePopItem(hViews, account);

            // The x offset is WRAP_CONTENT's value, -2, so the popup starts 2 pixels left of the
            // anchor; with the extra 4 pixels of width it overhangs each side by 2.
            historysWindow.showAsDropDown(ff_plate_pop_anchor,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 0);
        }
    }

    /**
     * Phone counterpart of toggleHistorysPop, fed by phones and pViews.
     */
    final void togglePhonesPop() {
        if (null == phonesWindow) {
            initPhoneWindow(phones);
        }
        if (null == phonesWindow || null == ff_plate_pop_anchor) {
            return;
        }
        if (phonesWindow.isShowing()) {
            phonesWindow.dismiss();
        } else {
            String account = ff_account_widget_view.getFf_edit_text_view()
                    .getText().toString();
            updatePopItem(pViews, account);
            phonesWindow.showAsDropDown(ff_plate_pop_anchor,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 0);
        }
    }

    /**
     * 方法描述：初始化界面
     */
    private void init(View root) {
        // Picks the set-up method from currentViewTag, which goContentView sets before calling
        // this.
        if (VIEW_TAG_INPUT_ACCOUNT.equals(currentViewTag)) {
            // 帐号登录
            initAccountView(root);
        } else if (VIEW_TAG_CLIP_INPUT_ACCOUNT.equals(currentViewTag)) {
            // 剪贴帐号登录
            initClipAccountView(root);
        } else if (VIEW_TAG_INPUT_PHONE.equals(currentViewTag)) {
            // 手机登录
            initPhoneView(root);
        } else if (VIEW_TAG_REGISTER_RESULT.equals(currentViewTag)) {
            // 一键注册界面
            initOneClickRegisterView(root);
        } else if (VIEW_TAG_REGISTER_PHONE.equals(currentViewTag)) {
            // 手机快速注册界面
            initPhoneRegister(root);
        } else if (VIEW_TAG_LOAT_PASSWORD.equals(currentViewTag)) {
            // 找回密码 （密码找回）
            initRetrievePassword(root);
        } else if (VIEW_TAG_RESET_PASSWORD.equals(currentViewTag)) {
            // 重置密码
            initResetPassword(root);
        } else if (VIEW_TAG_SUB_ACCOUNT.equals(currentViewTag)) {
            // 角色选择界面
            initSelectSubAccount(root);
        } else if (VIEW_TAG_USER_AGREEMENT.equals(currentViewTag)) {
            // 用户协议界面
            initUserAgreement(root);
        } else if (VIEW_TAG_CUSTOMER_CENTER.equals(currentViewTag)) {
            // 客服中心界面
            initCustomerCenter(root);
        } else if (VIEW_TAG_AUTO_LOGIN.equals(currentViewTag)) {

            // Auto-login screen: shows the account name in the tip text and wires the logout
            // button.
            ff_top_bar_view = (TopBarView) root.findViewById(getRId("ff_top_bar_view"));
            ff_txt_auto_account = (TextView) root.findViewById(getRId("ff_txt_auto_account"));
            ff_plate_logout_btn = (Button) root.findViewById(getRId("ff_plate_logout_btn"));
            if (null != ff_top_bar_view) {
                ff_top_bar_view.getFf_topbar_txt_title()
                        .setText(getStringId("ff_string_77l_game"));
            }
            if (null != ff_txt_auto_account && null != mAccount) {

                String format = act.getString(getStringId("ff_string_auto_login_tip"));

                if (format != null) {
                    String account_name = "" + mAccount.getShowAcount();
                    format = String.format(format, account_name);
                    ff_txt_auto_account.setText(Html.fromHtml(format));
                }
            }
            // MSG_AUTO_LOGIN is posted one second later, which gives the user that time to tap
            // logout before the auto-login request starts.
            if (null != ff_plate_logout_btn) {
                ff_plate_logout_btn.setOnClickListener(this);
            }
            // 登录检测
            this.sendMessageDelayed(MSG_AUTO_LOGIN, 1000);
        }
    }

    /***************************************************************
     *      用户协议区域 -start
     *********************************/
    private void initUserAgreement(View root) {
        // User-agreement screen: back arrow, customer icon, a web view for the agreement page and
        // an agree button.
        try {
            ff_top_bar_view = (TopBarView) root
                    .findViewById(getRId("ff_top_bar_view"));
            ff_web_show = (WebView) root.findViewById(getRId("ff_web_show"));
            ff_btn_agree_btn = (Button) root
                    .findViewById(getRId("ff_btn_agree_btn"));
            if (null != ff_top_bar_view) {
                ff_top_bar_view.getFf_back_layout().setVisibility(View.VISIBLE);
                ff_top_bar_view.getFf_back_layout().setOnClickListener(this);
                ff_top_bar_view.getFf_topbar_txt_title().setText(
                        getStringId("ff_string_user_agreement"));
                ff_top_bar_view.getFf_customer_view().setVisibility(
                        View.VISIBLE);
                ff_top_bar_view.getFf_customer_view().setOnClickListener(this);
            }

            if (null != ff_web_show) {
                // JavaScript and DOM storage are on; saving passwords and form data and zooming
                // are off.
                WebSettings webSettings = ff_web_show.getSettings();
                webSettings.setSavePassword(false);
                webSettings.setSaveFormData(false);
                webSettings.setSupportZoom(false);
                webSettings.setJavaScriptEnabled(true);

                webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                webSettings.setDomStorageEnabled(true);

                // Links stay inside this web view, and page titles replace the top-bar title.
                ff_web_show.setWebViewClient(new MyWebViewClient());
                ff_web_show.setWebChromeClient(new MyWebChromeClient());

            }
            SdkConfigModel configModel = FFSDK.getSdkConfig(act);
            if (null != configModel) {
                String agreement = configModel.getAgreement();

                if (!StringUtils.isNull(agreement)) {

                    // Loads the config's agreement URL, which is separate from agreementUrl read
                    // from conf1.
                    ff_web_show.loadUrl(agreement);
                }
            }
            // The agree button goes through onClick, which pops back to the previous screen.
            if (null != ff_btn_agree_btn) {
                ff_btn_agree_btn.setOnClickListener(this);
            }
        } catch (Exception e) {

        }
    }

    /***************************************************************
     *      用户协议区域 -end
     *********************************/

    /***************************************************************
     *      客服中心区域 -start
     *********************************/
    private void initCustomerCenter(View root) {
        // Customer-center screen: a web view loading the config's customer URL with this dialog
        // exposed to its JavaScript.
        try {
            ff_top_bar_view = (TopBarView) root
                    .findViewById(getRId("ff_top_bar_view"));

            ff_web_show = (WebView) root.findViewById(getRId("ff_web_show"));

            if (null != ff_top_bar_view) {
                ff_top_bar_view.getFf_back_layout().setVisibility(View.VISIBLE);
                ff_top_bar_view.getFf_back_layout().setOnClickListener(this);
                ff_top_bar_view.getFf_topbar_txt_title().setText(
                        getStringId("ff_string_customer_center"));
            }

            if (null != ff_web_show) {
                WebSettings webSettings = ff_web_show.getSettings();
                webSettings.setSavePassword(false);
                webSettings.setSaveFormData(false);
                webSettings.setSupportZoom(false);
                webSettings.setJavaScriptEnabled(true);

                webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                webSettings.setDomStorageEnabled(true);

                // Makes the dialog's @JavascriptInterface methods, ff_openQQ and ff_openQQGroup,
                // callable from the page as ffsdk.
                ff_web_show.addJavascriptInterface(this, "ffsdk");
                ff_web_show.setWebViewClient(new MyWebViewClient());
                ff_web_show.setWebChromeClient(new MyWebChromeClient());

            }

            SdkConfigModel configModel = FFSDK.getSdkConfig(act);
            if (null != configModel) {
                String customer = configModel.getCustomer();

                if (!StringUtils.isNull(customer)) {

                    ff_web_show.loadUrl(customer);
                }
            }
        } catch (Exception e) {

        }
    }

    /***************************************************************
     *      客服中心区域 -end
     *********************************/

    private void initClipAccountView(View root) {
        // Clip-login screen: like the account screen, but the fields come from the parsed
        // clipboard and there is no history popup.
        try {
            ff_top_bar_view = (TopBarView) root
                    .findViewById(getRId("ff_top_bar_view"));
            ff_account_widget_view = (EditWidgetView) root
                    .findViewById(getRId("ff_account_widget_view"));
            ff_ps_widget_view = (EditWidgetView) root
                    .findViewById(getRId("ff_ps_widget_view"));
            ff_btn_enter = (Button) root.findViewById(getRId("ff_btn_enter"));
            ff_plate_phone_enter = (LinearLayout) root
                    .findViewById(getRId("ff_plate_phone_enter"));
            ff_exist_account_view = (TextView) root
                    .findViewById(getRId("ff_exist_account_view"));
            ff_btn_fast_enter = (Button) root
                    .findViewById(getRId("ff_btn_fast_enter"));
            ff_channel_view = (TextView) root
                    .findViewById(getRId("ff_channel_view"));
            if (null != ff_top_bar_view) {
                ff_top_bar_view.getFf_topbar_txt_title().setText(
                        getStringId("ff_string_account_login"));

                ff_top_bar_view.getFf_customer_view().setVisibility(
                        View.VISIBLE);
                ff_top_bar_view.getFf_customer_view().setOnClickListener(this);
            }
            // Null values become "" so setText receives real strings.
            if (StringUtils.isNull(lastAccount)) {
                lastAccount = "";
            }
            if (StringUtils.isNull(clipPw)) {
                clipPw = "";
            }
            if (null != ff_account_widget_view) {
                ff_account_widget_view.getFf_edit_text_view().setText(
                        lastAccount);
            }
            if (null != ff_ps_widget_view) {
                ff_ps_widget_view.getFf_left_icon_img().setImageResource(
                        getDrawableId("ff_icon_lock"));
                ff_ps_widget_view.getFf_edit_text_view().setHint(
                        getStringId("ff_string_ps_input_pw"));
                ff_ps_widget_view.getFf_right_text_view()
                        .setVisibility(View.VISIBLE);
                // The password starts masked.
                ff_ps_widget_view
                        .getFf_edit_text_view()
                        .setInputType(
                                InputType.TYPE_CLASS_TEXT
                                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                // The right text toggles between masked and visible password; its selected state
                // stores which mode is active.
                ff_ps_widget_view.getFf_right_text_view().setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 切换密码明文/密文显示
                                boolean isShowpw = !ff_ps_widget_view
                                        .getFf_right_text_view().isSelected();
                                ff_ps_widget_view.getFf_right_text_view()
                                        .setSelected(isShowpw);
                                ff_ps_widget_view.getFf_edit_text_view().setInputType(isShowpw
                                        ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                                        : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                // Keeps the cursor at the end after the input type changes.
                                ff_ps_widget_view.getFf_edit_text_view().setSelection(
                                        ff_ps_widget_view.getFf_edit_text_view().getText().length());
                            }
                        });
                ff_ps_widget_view.getFf_edit_text_view().setText(clipPw);
            }
            if (null != ff_exist_account_view) {
                ff_exist_account_view.setVisibility(View.VISIBLE);
            }
            // Channel label is the market code, "_V" and the SDK version; with market code X and
            // version Y it reads X_VY.
            if (null != ff_channel_view) {
                String defName = ManifestUtil.getMarketCode();
                String versionName = SDKConfig.SDK_VERSION;
                String shortName = defName + "_V" + versionName;
                ff_channel_view.setText(shortName);
            }

            if (null != ff_btn_enter) {
                ff_btn_enter.setOnClickListener(this);
            }
            if (null != ff_plate_phone_enter) {
                ff_plate_phone_enter.setOnClickListener(this);
            }
            // The fast-register button is hidden on this screen.
            if (null != ff_btn_fast_enter) {
                ff_btn_fast_enter.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /***************************************************************
     *      账号登陆区域 -start
     *****************************************/
    private void initAccountView(View root) {
        // Account-login screen: fields prefilled from lastAccount and showPwMd5, a history popup
        // when history exists, and links to phone login, fast register and password retrieval.
        try {
            ff_top_bar_view = (TopBarView) root
                    .findViewById(getRId("ff_top_bar_view"));
            ff_account_widget_view = (EditWidgetView) root
                    .findViewById(getRId("ff_account_widget_view"));
            ff_ps_widget_view = (EditWidgetView) root
                    .findViewById(getRId("ff_ps_widget_view"));
            ff_btn_enter = (Button) root.findViewById(getRId("ff_btn_enter"));
            ff_plate_phone_enter = (LinearLayout) root
                    .findViewById(getRId("ff_plate_phone_enter"));
            ff_exist_account_view = (TextView) root
                    .findViewById(getRId("ff_exist_account_view"));
            ff_btn_fast_enter = (Button) root
                    .findViewById(getRId("ff_btn_fast_enter"));
            ff_channel_view = (TextView) root
                    .findViewById(getRId("ff_channel_view"));
            if (null != ff_top_bar_view) {
                ff_top_bar_view.getFf_topbar_txt_title().setText(
                        getStringId("ff_string_login_title_account"));

                ff_top_bar_view.getFf_customer_view().setVisibility(
                        View.VISIBLE);
                ff_top_bar_view.getFf_customer_view().setOnClickListener(this);
            }
            if (StringUtils.isNull(lastAccount)) {
                lastAccount = "";
            }
            if (StringUtils.isNull(showPwMd5)) {
                showPwMd5 = "";
            }

            // The account widget is the anchor for the history popup's width and position.
            ff_plate_pop_anchor = root
                    .findViewById(getRId("ff_account_widget_view"));
            if (null != ff_account_widget_view) {
                ff_account_widget_view.getFf_edit_text_view().setText(
                        lastAccount);
                // The dropdown arrow and its tap handlers are set up only when history entries
                // exist.
                if (null != historys && historys.size() > 0) {
                    ff_account_widget_view.getFf_img_login_pop().setVisibility(
                            View.VISIBLE);
                    ff_account_widget_view.getFf_right_layout().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            toggleHistorysPop();
                        }
                    });
                    ff_account_widget_view.getFf_img_login_pop()
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    toggleHistorysPop();
                                }
                            });
                }
            }
            if (null != ff_ps_widget_view) {
                ff_ps_widget_view.getFf_left_icon_img().setImageResource(
                        getDrawableId("ff_icon_lock"));
                ff_ps_widget_view.getFf_edit_text_view().setHint(
                        getStringId("ff_string_ps_input_pw"));
                ff_ps_widget_view.getFf_right_text_view()
                        .setVisibility(View.VISIBLE);
                ff_ps_widget_view
                        .getFf_edit_text_view()
                        .setInputType(
                                InputType.TYPE_CLASS_TEXT
                                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                ff_ps_widget_view.getFf_right_text_view().setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 切换密码明文/密文显示
                                boolean isShowpw = !ff_ps_widget_view
                                        .getFf_right_text_view().isSelected();
                                ff_ps_widget_view.getFf_right_text_view()
                                        .setSelected(isShowpw);
                                ff_ps_widget_view.getFf_edit_text_view().setInputType(isShowpw
                                        ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                                        : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                                ff_ps_widget_view.getFf_edit_text_view().setSelection(
                                        ff_ps_widget_view.getFf_edit_text_view().getText().length());
                            }
                        });
                // A tap anywhere in the right area acts like a tap on the show-password toggle.
                ff_ps_widget_view.getFf_right_layout().setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ff_ps_widget_view.getFf_right_text_view().performClick();
                            }
                        });
                // Filling the field with the stored hash is what lets doEnter send it as a hash.
                ff_ps_widget_view.getFf_edit_text_view().setText(showPwMd5);
            }

            if (null != ff_channel_view) {
                String defName = ManifestUtil.getMarketCode();
                String versionName = SDKConfig.SDK_VERSION;
                String shortName = defName + "_V" + versionName;
                ff_channel_view.setText(shortName);
            }
            if (null != ff_btn_enter) {
                ff_btn_enter.setOnClickListener(this);
            }
            if (null != ff_plate_phone_enter) {
                ff_plate_phone_enter.setOnClickListener(this);
            }
            if (null != ff_btn_fast_enter) {
                ff_btn_fast_enter.setOnClickListener(this);
            }
            // The retrieve-password link posts MSG_PASSWORD_BACK to open the retrieval screen.
            View ff_plate_fast_retrieve_ps = root.findViewById(getRId("ff_plate_fast_retrieve_ps"));
            if (null != ff_plate_fast_retrieve_ps) {
                ff_plate_fast_retrieve_ps.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sendMessage(MSG_PASSWORD_BACK);
                    }
                });
            }


        } catch (Exception e) {
        }
    }

    /***************************************************************
     *      账号登陆区域 -end
     *********************************/

    /***************************************************************
     *      角色选择区域 -start
     *********************************/
    private void initSelectSubAccount(View root) {
        // Role-choice screen: the read-only account field stands for the default role, and other
        // roles are listed as rows below it.
        try {
            ff_top_bar_view = (TopBarView) root
                    .findViewById(getRId("ff_top_bar_view"));

            ff_account_widget_view = (EditWidgetView) root
                    .findViewById(getRId("ff_account_widget_view"));
            ff_plate_sub_accounts = (LinearLayout) root
                    .findViewById(getRId("ff_plate_sub_accounts"));

            if (null != ff_top_bar_view) {
                ff_top_bar_view.getFf_topbar_txt_title().setText(
                        getStringId("ff_string_game_select_sub_account"));
                // The close button ends the dialog without choosing a role, as the back key does
                // on this screen.
                ff_top_bar_view.getFf_close_layout().setVisibility(View.VISIBLE);
                ff_top_bar_view.getFf_close_layout().setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                doClose();
                            }
                        });
            }

            if (null != ff_account_widget_view) {
                ff_account_widget_view.getFf_left_icon_img().setImageResource(
                        getDrawableId("ff_icon_user"));
                // The account field cannot be edited here; it shows lastAccount and only acts as
                // the default role's button.
                ff_account_widget_view.getFf_edit_text_view().setFocusable(
                        false);
                ff_account_widget_view.getFf_edit_text_view().setEnabled(false);
                if (null != lastAccount) {
                    ff_account_widget_view.getFf_edit_text_view().setText(
                            lastAccount);
                }
            }

            if (null != ff_account_widget_view
                    && null != ff_plate_sub_accounts && null != mAccount) {
                String str = mAccount.getUser_game_info();
                ArrayList<FFSubAccountModel> sublist = (ArrayList<FFSubAccountModel>) JsonUtils
                        .bindDataList(str, FFSubAccountModel.class);
                // Roles come from mAccount's user_game_info, the same list MSG_LOGIN_ACCOUNT
                // counted.
                if (null != sublist && sublist.size() > 0) {
                    int len = sublist.size();
                    View item = null;
                    boolean isNoLine = false;
                    if (null != ff_account_widget_view) {
                        ff_account_widget_view.getFf_right_text_view()
                                .setVisibility(View.VISIBLE);
                        ff_account_widget_view
                                .getFf_right_text_view()
                                .setTextColor(
                                        act.getResources().getColor(
                                                getColorId("ff_color_1FC7C5")));
                        String trumpet = act.getResources().getString(
                                getStringId("ff_string_trumpet"));
                        String under = act.getResources().getString(
                                getStringId("ff_string_game_under"));
                        // The right text reads the under-string, the role count and the trumpet
                        // string; with 3 roles the count in the middle is 3.
                        String str2 = under + len + trumpet;
                        ff_account_widget_view.getFf_right_text_view().setText(
                                str2);
                    }
                    for (int i = 0; i < len; i++) {
                        final FFSubAccountModel subAccount = sublist.get(i);
                        // The first role with an empty title becomes the default bound to the
                        // account field; every other role, including later untitled ones, gets its
                        // own row.
                        if (!isNoLine
                                && StringUtils.isNull(subAccount.getTitle())) {
                            // 默认选项
                            isNoLine = true;
                            ff_account_widget_view
                                    .getFf_edit_text_view().setText(lastAccount);
                            // The role id is kept as the view's tag and passed to selectSubAccount
                            // on tap.
                            ff_account_widget_view.setTag(""
                                    + subAccount.getId());
                            ff_account_widget_view
                                    .setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            Object obj = v.getTag();
                                            if (null != obj) {
                                                String userGameId = (String) obj;
                                                selectSubAccount(userGameId);
                                            }
                                        }
                                    });
                        } else {
                            // 其他选项
                            item = factory.inflate(
                                    getLayoutId("ff_item_sub_account"), null,
                                    false);
                            TextView ff_txt_item_title = (TextView) item
                                    .findViewById(getRId("ff_txt_item_title"));
                            ff_txt_item_title.setText(subAccount.getTitle());

                            TextView ff_txt_item_sub_title = (TextView) item
                                    .findViewById(getRId("ff_txt_item_sub_title"));
                            View ff_frame_item_divider = item
                                    .findViewById(getRId("ff_frame_item_divider"));
                            // The last row hides its divider; a default role at the last index
                            // leaves the previous row's divider showing.
                            if (i == len - 1) {
                                ff_frame_item_divider.setVisibility(View.INVISIBLE);
                            }
                            // Subtitle example: id 12, area "S1", level "30", no job, role "R"
                            // gives "12 [S1 30 R]".
                            StringBuffer sb = new StringBuffer();
                            sb.append(subAccount.getId()).append(" [");
                            if (!StringUtils.isNull(subAccount.getArea())) {
                                sb.append(subAccount.getArea()).append(" ");
                            }
                            if (!StringUtils.isNull(subAccount.getLevel())) {
                                sb.append(subAccount.getLevel()).append(" ");
                            }
                            if (!StringUtils.isNull(subAccount.getJob())) {
                                sb.append(subAccount.getJob()).append(" ");
                            }
                            if (!StringUtils.isNull(subAccount.getRole())) {
                                sb.append(subAccount.getRole());
                            }
                            sb.append("]");
                            ff_txt_item_sub_title.setText(sb.toString());

                            item.setTag("" + subAccount.getId());

                            item.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    Object obj = v.getTag();
                                    if (null != obj) {
                                        String userGameId = (String) obj;
                                        selectSubAccount(userGameId);
                                    }
                                }
                            });
                            ff_plate_sub_accounts.addView(item);
                        }

                    }
                }

            }

        } catch (Exception e) {

        }
    }

    /***************************************************************
     *      角色选择区域 -end
     *********************************/

    /***************************************************************
     *      注册区域 -start
     *********************************/
    private void initOneClickRegisterView(View root) {
        // One-click result screen: shows the created account and password from mAccount; the enter
        // button registers them through doRegister.
        try {
            ff_top_bar_view = (TopBarView) root
                    .findViewById(getRId("ff_top_bar_view"));

            ff_account_widget_view = (EditWidgetView) root
                    .findViewById(getRId("ff_account_widget_view"));

            ff_ps_widget_view = (EditWidgetView) root
                    .findViewById(getRId("ff_ps_widget_view"));
            ff_btn_enter_click_register = (Button) root
                    .findViewById(getRId("ff_btn_enter_click_register"));
            ff_plate_phone_click_register = (LinearLayout) root
                    .findViewById(getRId("ff_plate_phone_click_register"));
            ff_exist_account_view = (TextView) root
                    .findViewById(getRId("ff_exist_account_view"));
            ff_plate_fast_protocol = (LinearLayout) root
                    .findViewById(getRId("ff_plate_fast_protocol"));

            if (null != ff_top_bar_view) {
                ff_top_bar_view.getFf_back_layout().setVisibility(View.VISIBLE);
                ff_top_bar_view.getFf_topbar_txt_title().setText(
                        getStringId("ff_string_fast_enter"));

                ff_top_bar_view.getFf_customer_view().setVisibility(
                        View.VISIBLE);
                ff_top_bar_view.getFf_back_layout().setOnClickListener(this);
                ff_top_bar_view.getFf_customer_view().setOnClickListener(this);
            }

            if (null != ff_ps_widget_view) {
                ff_ps_widget_view.getFf_edit_text_view().setHint(
                        getStringId("ff_string_ps_input_pw"));
                ff_ps_widget_view.getFf_left_icon_img().setImageResource(
                        getDrawableId("ff_icon_lock"));
            }

            if (null != ff_exist_account_view) {
                ff_exist_account_view.setVisibility(View.VISIBLE);
            }

            if (null != mAccount) {
                if (null != ff_account_widget_view) {
                    ff_account_widget_view.getFf_edit_text_view().setText(
                            mAccount.getAccount());
                }
                // lastAccount takes the created name so loginSuccess saves it.
                lastAccount = mAccount.getAccount();
                if (null != ff_ps_widget_view) {
                    ff_ps_widget_view.getFf_edit_text_view().setText(
                            mAccount.getPasswd());
                }
            }
            // The enter button runs doRegister, the phone link opens phone registration, and the
            // protocol link opens the agreement.
            if (null != ff_btn_enter_click_register) {
                ff_btn_enter_click_register.setOnClickListener(this);
            }
            if (null != ff_plate_phone_click_register) {
                ff_plate_phone_click_register.setOnClickListener(this);
            }
            if (null != ff_plate_fast_protocol) {
                ff_plate_fast_protocol.setOnClickListener(this);
            }
        } catch (Exception e) {
        }
    }

    /***************************************************************
     *      手机快速注册区域 -start
     *********************************/
    private void initPhoneRegister(View root) {
        // Phone-registration screen: phone, SMS code and password fields plus a send-code button.
        try {
            ff_top_bar_view = (TopBarView) root
                    .findViewById(getRId("ff_top_bar_view"));

            ff_account_widget_view = (EditWidgetView) root
                    .findViewById(getRId("ff_account_widget_view"));

            ff_msg_widget_view = (EditWidgetView) root
                    .findViewById(getRId("ff_msg_widget_view"));
            ff_ps_widget_view = (EditWidgetView) root
                    .findViewById(getRId("ff_ps_widget_view"));

            ff_btn_enter_register_phone = (Button) root
                    .findViewById(getRId("ff_btn_enter_register_phone"));

            ff_plate_fast_protocol = (LinearLayout) root
                    .findViewById(getRId("ff_plate_fast_protocol"));
            if (null != ff_top_bar_view) {
                ff_top_bar_view.getFf_topbar_txt_title().setText(
                        getStringId("ff_string_phone_register"));

                ff_top_bar_view.getFf_customer_view().setVisibility(
                        View.VISIBLE);
                ff_top_bar_view.getFf_back_layout().setVisibility(View.VISIBLE);
                ff_top_bar_view.getFf_back_layout().setOnClickListener(this);
                ff_top_bar_view.getFf_customer_view().setOnClickListener(this);
            }

            if (null != ff_account_widget_view) {
                // The phone keypad is used for the account field.
                ff_account_widget_view.getFf_edit_text_view().setInputType(
                        InputType.TYPE_CLASS_PHONE);
                ff_account_widget_view.getFf_edit_text_view().setHint(
                        getStringId("ff_string_hint_phone"));
            }
            if (null != ff_msg_widget_view) {
                ff_msg_widget_view.getFf_edit_text_view().setInputType(
                        InputType.TYPE_CLASS_NUMBER);
                ff_msg_widget_view.getFf_edit_text_view().setHint(
                        getStringId("ff_string_msg_verification"));
                ff_msg_widget_view.getFf_left_icon_img().setImageResource(
                        getDrawableId("ff_icon_verification"));
                ff_msg_widget_view.getFf_right_text_view().setVisibility(
                        View.VISIBLE);
                ff_msg_widget_view.getFf_right_text_view().setText(
                        getStringId("ff_string_send_msg_code"));
                ff_msg_widget_view.getFf_right_text_view().setTextColor(
                        act.getResources().getColor(getColorId("ff_color_white")));
                ff_msg_widget_view.getFf_right_text_view().setBackgroundResource(
                        getDrawableId("ff_msg_bg_c"));
                // Sends the code with the "fst" tag.
                ff_msg_widget_view.getFf_right_text_view().setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                doSendSMS("fst");
                            }
                        });
            }
            if (null != ff_ps_widget_view) {
                ff_ps_widget_view.getFf_edit_text_view().setInputType(
                        InputType.TYPE_CLASS_TEXT
                                | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                ff_ps_widget_view.getFf_edit_text_view().setHint(
                        getStringId("ff_string_ps_input_pw"));
                ff_ps_widget_view.getFf_left_icon_img().setImageResource(
                        getDrawableId("ff_icon_lock"));
            }

            if (null != ff_btn_enter_register_phone) {
                ff_btn_enter_register_phone.setOnClickListener(this);
            }
            if (null != ff_plate_fast_protocol) {
                ff_plate_fast_protocol.setOnClickListener(this);
            }
        } catch (Exception e) {
        }
    }

    /***************************************************************
     *      手机快速注册区域 -end
     *********************************/

    /***************************************************************
     *      密码找回区域 -start
     *********************************/
    private void initRetrievePassword(View root) {
        // Password-retrieval screen: phone and SMS code, then the next button runs doRetrieveNext.
        try {
            ff_top_bar_view = (TopBarView) root
                    .findViewById(getRId("ff_top_bar_view"));

            ff_account_widget_view = (EditWidgetView) root
                    .findViewById(getRId("ff_account_widget_view"));

            ff_msg_widget_view = (EditWidgetView) root
                    .findViewById(getRId("ff_msg_widget_view"));

            ff_btn_enter_retrieve_ps = (Button) root
                    .findViewById(getRId("ff_btn_enter_retrieve_ps"));
            if (null != ff_top_bar_view) {
                ff_top_bar_view.getFf_topbar_txt_title().setText(
                        getStringId("ff_string_retrieve_password"));
                ff_top_bar_view.getFf_customer_view().setVisibility(
                        View.VISIBLE);
                ff_top_bar_view.getFf_back_layout().setVisibility(View.VISIBLE);
                ff_top_bar_view.getFf_back_layout().setOnClickListener(this);
                ff_top_bar_view.getFf_customer_view().setOnClickListener(this);
            }

            // The account field takes digits only and is labelled as a phone field.
            if (null != ff_account_widget_view) {
                ff_account_widget_view.getFf_edit_text_view().setInputType(
                        InputType.TYPE_CLASS_NUMBER);
                ff_account_widget_view.getFf_left_icon_img().setImageResource(
                        getDrawableId("ff_icon_telephone_gray"));
                ff_account_widget_view.getFf_edit_text_view().setHint(
                        getStringId("ff_string_hint_phone"));
            }
            if (null != ff_msg_widget_view) {
                ff_msg_widget_view.getFf_edit_text_view().setInputType(
                        InputType.TYPE_CLASS_NUMBER);
                ff_msg_widget_view.getFf_edit_text_view().setHint(
                        getStringId("ff_string_msg_verification"));
                ff_msg_widget_view.getFf_left_icon_img().setImageResource(
                        getDrawableId("ff_icon_verification"));
                ff_msg_widget_view.getFf_right_text_view().setVisibility(
                        View.VISIBLE);
                ff_msg_widget_view.getFf_right_text_view().setText(
                        getStringId("ff_string_send_msg_code"));
                ff_msg_widget_view.getFf_right_text_view().setTextColor(
                        act.getResources().getColor(getColorId("ff_color_white")));
                ff_msg_widget_view.getFf_right_text_view().setBackgroundResource(
                        getDrawableId("ff_msg_bg_c"));
                // Sends the code with the "frt" tag.
                ff_msg_widget_view.getFf_right_text_view().setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                doSendSMS("frt");
                            }
                        });
            }

            if (null != ff_btn_enter_retrieve_ps) {
                ff_btn_enter_retrieve_ps.setOnClickListener(this);
            }
        } catch (Exception e) {
            LogDebugger.debug("", e.getMessage());
        }
    }

    /***************************************************************
     *      密码找回区域 -end
     *********************************/

    /***************************************************************
     *      重置密码区域 -start
     *********************************/
    private void initResetPassword(View root) {
        // Reset-password screen: the account widget is the new-password field and the ps widget
        // the confirmation, as doResetPsSave reads them.
        try {
            ff_top_bar_view = (TopBarView) root
                    .findViewById(getRId("ff_top_bar_view"));

            ff_account_widget_view = (EditWidgetView) root
                    .findViewById(getRId("ff_account_widget_view"));

            ff_ps_widget_view = (EditWidgetView) root
                    .findViewById(getRId("ff_ps_widget_view"));

            ff_btn_enter_reset_save = (Button) root
                    .findViewById(getRId("ff_btn_enter_reset_save"));

            if (null != ff_top_bar_view) {
                ff_top_bar_view.getFf_topbar_txt_title().setText(
                        getStringId("ff_string_reset_password"));
                ff_top_bar_view.getFf_customer_view().setVisibility(
                        View.VISIBLE);
                ff_top_bar_view.getFf_back_layout().setVisibility(View.VISIBLE);
                ff_top_bar_view.getFf_back_layout().setOnClickListener(this);
                ff_top_bar_view.getFf_customer_view().setOnClickListener(this);
            }

            // Both fields are masked password inputs with lock icons.
            if (null != ff_account_widget_view) {
                ff_account_widget_view.getFf_left_icon_img().setImageResource(
                        getDrawableId("ff_icon_lock"));
                ff_account_widget_view.getFf_edit_text_view().setHint(
                        getStringId("ff_string_input_new_ps"));

                ff_account_widget_view
                        .getFf_edit_text_view()
                        .setInputType(
                                InputType.TYPE_CLASS_TEXT
                                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            if (null != ff_ps_widget_view) {
                ff_ps_widget_view.getFf_left_icon_img().setImageResource(
                        getDrawableId("ff_icon_lock"));
                ff_ps_widget_view.getFf_edit_text_view().setHint(
                        getStringId("ff_string_confirm_new_ps"));
                ff_ps_widget_view
                        .getFf_edit_text_view()
                        .setInputType(
                                InputType.TYPE_CLASS_TEXT
                                        | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            if (null != ff_btn_enter_reset_save) {
                ff_btn_enter_reset_save.setOnClickListener(this);
            }
        } catch (Exception e) {
        }
    }
    /***************************************************************
     *      重置密码区域 -end
     *********************************/

    /**
     * 方法描述：初始化手机登录ui
     */

    private void initPhoneView(View root) {
        // Phone-login screen: phone field with a saved-phones popup, SMS code field with a
        // send-code button, and the enter button for doEnterPhone.
        try {
            ff_top_bar_view = (TopBarView) root
                    .findViewById(getRId("ff_top_bar_view"));
            ff_account_widget_view = (EditWidgetView) root
                    .findViewById(getRId("ff_account_widget_view"));
            ff_msg_widget_view = (EditWidgetView) root
                    .findViewById(getRId("ff_msg_widget_view"));
            ff_btn_enter_phone = (Button) root
                    .findViewById(getRId("ff_btn_enter_phone"));
            if (null != ff_btn_enter_phone) {
                ff_btn_enter_phone.setOnClickListener(this);
            }
            if (null != ff_top_bar_view) {
                ff_top_bar_view.getFf_back_layout().setVisibility(View.VISIBLE);
                ff_top_bar_view.getFf_topbar_txt_title().setText(
                        getStringId("ff_string_phone_enter"));

                ff_top_bar_view.getFf_customer_view().setVisibility(
                        View.VISIBLE);
                ff_top_bar_view.getFf_back_layout().setOnClickListener(this);
                ff_top_bar_view.getFf_customer_view().setOnClickListener(this);

            }

            // The account widget anchors the phones popup.
            ff_plate_pop_anchor = root
                    .findViewById(getRId("ff_account_widget_view"));
            if (null != ff_account_widget_view) {
                ff_account_widget_view.getFf_left_icon_img().setImageResource(
                        getDrawableId("ff_icon_telephone_gray"));
                ff_account_widget_view.getFf_edit_text_view().setHint(
                        getStringId("ff_string_hint_phone"));
                // The dropdown arrow shows only when saved phones exist.
                if (null != phones && phones.size() > 0) {

                    ff_account_widget_view.getFf_img_login_pop().setVisibility(View.VISIBLE);
                    ff_account_widget_view.getFf_img_login_pop().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            togglePhonesPop();
                        }
                    });

                }
            }
            if (null != ff_msg_widget_view) {
                ff_msg_widget_view.getFf_edit_text_view().setInputType(
                        InputType.TYPE_CLASS_NUMBER);
                ff_msg_widget_view.getFf_left_icon_img().setImageResource(
                        getDrawableId("ff_icon_verification"));
                ff_msg_widget_view.getFf_edit_text_view().setHint(
                        getStringId("ff_string_ps_input_code"));
                ff_msg_widget_view.getFf_right_text_view().setVisibility(
                        View.VISIBLE);
                ff_msg_widget_view.getFf_right_text_view().setBackgroundResource(
                        getDrawableId("ff_msg_bg_c"));
                ff_msg_widget_view.getFf_right_text_view().setTextColor(
                        act.getResources().getColor(getColorId("ff_color_white")));
                ff_msg_widget_view.getFf_right_text_view().setText(
                        getStringId("ff_string_send_msg_code"));
                // Sends the code with the "fl" tag.
                ff_msg_widget_view.getFf_right_text_view().setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                doSendSMS("fl");
                            }
                        });
            }

        } catch (Exception e) {
        }
    }

    /**
     * Picks the first screen each time the dialog is attached: clipboard account, auto-login
     * screen or history request.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starts from the SDK's saved account and resets the logout flag and the shown hash for
        // this attach.
        mAccount = FFSDK.getAccount(act);
        autoLoginOut = false;
        lastAccount = SPUtil.getSP(act, "KEY_USER_LAST_ACCOUNT", "");
        showPwMd5 = "";
        String autokey = mAccount.getAutokey();
        String userGameId = mAccount.getUser_game_id();
        // The saved preference overrides the constructor's flag; default true.
        autoLoginFlag = SPUtil.getSP(act, "KEY_IS_AUTO_LOGIN", true);

        // With auto-login on and neither autokey nor user_game_id stored, the account written to
        // the shared file by loginSuccess is loaded instead, if the file has content.
        boolean readSharedAccount = (autoLoginFlag && StringUtils.isNull(autokey) && StringUtils
                .isNull(userGameId));

        if (readSharedAccount) {
            String account = FileUtil.readFile(Config.FILE_SHARE_ACCOUNT
                    .getAbsolutePath());
            if (!StringUtils.isNull(account)) {
                mAccount = JsonUtils.bindData(account,
                        FFAccountModel.class);
            }
        }

        // Re-read because the shared file may have replaced mAccount.
        autokey = mAccount.getAutokey();
        userGameId = mAccount.getUser_game_id();

        // A clipboard account wins over everything; its message opens the clip-login screen.
        boolean clipSuccess = pasteClipData();

        if (clipSuccess) {
            return;
        }
        View rootView;
        // Auto-login needs the flag plus both autokey and user_game_id; otherwise the history
        // request leads to the account screen.
        if (autoLoginFlag && !StringUtils.isNull(autokey)
                && !StringUtils.isNull(userGameId)) {
            rootView = factory.inflate(ResourceUtil.getLayoutId(act, "ff_login_auto_login"), null);
            goContentView(rootView, true, VIEW_TAG_AUTO_LOGIN);
        } else {
            // 登录检测
            doCheck();
        }

    }

    /** ***********功能统一处理************** */

    public void goContentView(View view, boolean isAddToLayouts, String viewTag) {
        // Replaces the whole dialog content with view and reapplies the window size through
        // initWH.
        super.setContentView(view);// 设置窗体显示内容
        initWH(act);
        // Only pushed when asked; goBackView passes false when it redisplays a stacked screen, so
        // nothing is pushed twice.
        if (isAddToLayouts && null != view && !StringUtils.isNull(viewTag)) {
            backLayouts.add(view);
            backViewTags.add(viewTag);
        }
        // Set before init, which picks its set-up method from this tag.
        currentViewTag = viewTag;
        init(view);
    }

    public boolean goBackView() {
        // An empty stack, or the role-choice screen, closes the dialog; false tells the caller
        // nothing was popped.
        if (null == backLayouts || backLayouts.size() < 1
                || null == backViewTags || backViewTags.size() < 1
                || VIEW_TAG_SUB_ACCOUNT.equals(currentViewTag)) {
            doClose();
            return false;
        }
        // Example: stack [ACCOUNT, PHONE] with PHONE showing: PHONE is removed and ACCOUNT
        // redisplayed without a push; with only [ACCOUNT] left and showing, the pop leaves -1 and
        // the dialog closes.
        int viewLen = backLayouts.size() - 1;
        String prevTag = backViewTags.get(viewLen);
        // The top is removed only when it is the screen now showing.
        if (currentViewTag.equals(prevTag)) {
            // 删除当前界面
            backViewTags.remove(viewLen);
            backLayouts.remove(viewLen);
            viewLen--;
        }
        if (viewLen < 0) {
            doClose();
        } else {
            goContentView(backLayouts.get(viewLen), false,
                    backViewTags.get(viewLen));
        }
        return true;
    }

    /**
     * Clears hasShowDialog and dismisses, so show() will accept a new dialog afterwards.
     */
    public void doClose() {
        hasShowDialog = false;
        dismiss();
    }

    /**
     * Set from conf1 in onCreate; open the lost-password and agreement pages from onClick.
     */
    private String lostUrl = "";
    private String agreementUrl = "";

    @Override
    public void show() {
        LogDebugger.println("FFLoginDialog  hasShowDialog=" + hasShowDialog);

        // Only one login dialog at a time: the first show sets the static flag, and a later
        // instance is dismissed instead of shown.
        if (!hasShowDialog) {
            hasShowDialog = true;
            super.show();
        } else {
            this.dismiss();
        }
    }

    /**
     * Called from the customer-center page: builds a chat URI with the given number and starts a
     * VIEW intent; a missing handler app is caught.
     */
    @JavascriptInterface
    public void ff_openQQ(String qqStr) {
        try {
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qqStr;
            act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the customer-center page: builds a group-join URI ending with key and starts it
     * in a new task; errors are ignored.
     */
    @JavascriptInterface
    public void ff_openQQGroup(String key) {
        try {
            Intent intent = new Intent();
            intent.setData(Uri
                    .parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D"
                            + key));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            act.startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * 功能描述：webview 标题显示到顶部栏
     */
    class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            // Each page title replaces the top-bar title while a web screen shows.
            if (null != ff_top_bar_view
                    && null != ff_top_bar_view.getFf_topbar_txt_title()) {

                ff_top_bar_view.getFf_topbar_txt_title().setText(title);
            }
        }

    }

    /**
     * 功能描述：webview 内部加载网页链接
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // URLs without an http:, https: or ftp: prefix are swallowed; the others load in this
            // same web view, and true is returned either way.
            if (!url.startsWith("http:") && !url.startsWith("https:")
                    && !url.startsWith("ftp:")) {
                return true;
            }
            view.loadUrl(url);
            return true;
        }
    }

    // 动态注册广播接收者，从短信中提取验证码
    private final BroadcastReceiver mHandleSMSReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Joins the bodies of all PDUs, since one SMS can arrive in several parts.
                Object[] pdus = (Object[]) intent.getExtras().get("pdus");
                StringBuffer sb = new StringBuffer();
                for (Object obj : pdus) {
                    SmsMessage sms = SmsMessage.createFromPdu((byte[]) obj);
                    sb.append(sms.getDisplayMessageBody());
                }
                // The first run of 4 to 6 digits is taken; with greedy matching "code 12345678"
                // gives "123456".
                Matcher m = Pattern.compile("\\d{4,6}").matcher(sb.toString());
                if (m.find()) {
                    setCode(m.group());
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Game callback that gets code 0 with account data on login, or -1 with a message on failures
     * reported through doToastAndCallback.
     */
    private FFLoginCallback loginCallback;

    private FFLoginDialog.SmsContentObserver mSmsContentObserver;

    // 短信数据库监听，从最新短信中提取验证码
    private class SmsContentObserver extends ContentObserver {

        /**
         * The context is not kept; onChange reads the inbox through act.
         */
        public SmsContentObserver(Context context, Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            Cursor cursor = null;
            try {
                Uri uri = Uri.parse("content://sms/inbox");
                String[] projection = new String[]{"body"};
                // Newest inbox message first, reading only its body column.
                cursor = act.getContentResolver().query(uri, projection, null, null, "date desc");

                if (null != cursor && cursor.moveToFirst()) {
                    String body = cursor
                            .getString(cursor.getColumnIndex("body"));
                    // Only a body containing the verification-code word is searched, with the same
                    // 4-to-6-digit pattern as the receiver.
                    if (!TextUtils.isEmpty(body) && body.contains("验证码")) {
                        Matcher m = Pattern.compile("\\d{4,6}").matcher(body);
                        if (m.find()) {
                            setCode(m.group());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The cursor is closed on every path, including after an exception.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }

    }
}
