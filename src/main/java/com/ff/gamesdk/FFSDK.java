/*
 * Static entry point a game calls to set up the SDK, log players in, report role and server data,
 * take payments and show the SDK's dialogs and web pages. Setup through ff_registerGame stores the
 * app id, device id, orientation and dialog size in static fields and Config, then fetches
 * activation data and the SDK configuration in the background; that configuration JSON is cached
 * in shared preferences and read later by the login and pay flows. Most server calls first pass
 * through my_handshake, which fetches Config.RANDOM_KEY and Config.TOKEN only when either is
 * empty, then post RSA-wrapped parameters and hand the reply to the caller's listener. Login state
 * is the static isLogin flag plus the account that setAccount keeps in shared preferences. UI work
 * is posted to the UI thread, while network work runs on FFRequestExecutor.
 */
package com.ff.gamesdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.ff.gamesdk.activity.FFPayResultActivity;
import com.ff.gamesdk.base.FFBaseWebActivity;
import com.ff.gamesdk.callback.FFCallback;
import com.ff.gamesdk.callback.FFInitCallback;
import com.ff.gamesdk.callback.FFLoginCallback;
import com.ff.gamesdk.callback.FFPayCallback;
import com.ff.gamesdk.callback.FFQuitCallback;
import com.ff.gamesdk.callback.FF_RequestCallback;
import com.ff.gamesdk.config.Config;
import com.ff.gamesdk.dialog.FFAuthenticateDialog;
import com.ff.gamesdk.dialog.FFBindPhoneDialog;
import com.ff.gamesdk.dialog.FFInformNotcieDialog;
import com.ff.gamesdk.dialog.FFLoginDialog;
import com.ff.gamesdk.dialog.FFNoticeDialog;
import com.ff.gamesdk.dialog.FFOutDialog;
import com.ff.gamesdk.dialog.FFPayDialog;
import com.ff.gamesdk.dialog.FFSetPasswordDialog;
import com.ff.gamesdk.mi.QTMIViewManager;
import com.ff.gamesdk.model.FFAccountModel;
import com.ff.gamesdk.model.SdkConfigModel;
import com.ff.gamesdk.network.FFPostRequest;
import com.ff.gamesdk.network.FFRequestExecutor;
import com.ff.gamesdk.network.RequestConstant;
import com.ff.gamesdk.network.TransportUtil;
import com.ff.gamesdk.update.FFUpdateManager;
import com.ff.gamesdk.util.DESUtil;
import com.ff.gamesdk.util.EncoderUtil;
import com.ff.gamesdk.util.FFExceptionHandler;
import com.ff.gamesdk.util.FileUtil;
import com.ff.gamesdk.util.IMEIUtil;
import com.ff.gamesdk.util.ImageLoaderUtil;
import com.ff.gamesdk.util.JsonUtils;
import com.ff.gamesdk.util.LogDebugger;
import com.ff.gamesdk.util.ManifestUtil;
import com.ff.gamesdk.util.MiitHelper;
import com.ff.gamesdk.util.RSAUtil;
import com.ff.gamesdk.util.RandomUtil;
import com.ff.gamesdk.util.ResourceUtil;
import com.ff.gamesdk.util.SPUtil;
import com.ff.gamesdk.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * SDK 入口类
 *
 */
public class FFSDK {

    /**
     * Set by ff_setSwitchAccountCallback and invoked by ff_switchAccount with code 0 and null data
     * after the local account has been cleared.
     */
    public static FFCallback ff_switch_callback;
    public static final String SCREEN_LANDSCAPE = "landscape";
    public static final String SCREEN_PORTRAIT = "portrait";
    /**
     * Compared against SCREEN_LANDSCAPE by initLayoutWH and ff_showWebDialog; any value other than
     * "landscape" takes the portrait path in initLayoutWH.
     */
    public static String FFScreenOrientation = SCREEN_LANDSCAPE;
    /**
     * Kept across calls so that ff_loginNoticeView can reuse a hidden dialog whose activity is
     * still alive instead of building a new one.
     */
    static FFLoginDialog ffLoginDialog;
    static FFNoticeDialog ffNoticeDialog;
    /**
     * 200 by 200 serves as the "not measured yet" marker that checkLayoutWH tests; initLayoutWH
     * replaces it with the computed dialog size.
     */
    public static int layoutW = 200;
    public static int layoutH = 200;
    /**
     * Full display size in pixels, swapped by initLayoutWH so the longer side matches the
     * configured orientation.
     */
    public static int screenW = 200;
    public static int screenH = 200;
    /**
     * True only after setAccount stores an account with a non-empty userid; cleared by
     * resetSecureKey, setAccount(null) and ff_registerGame.
     */
    public static boolean isLogin = false;
    /**
     * Raised while ff_registerGame runs its setup and lowered again at its end.
     */
    protected static boolean isRegister = false;
    protected static boolean isUpdateing = false;
    protected static Object GAME_SAVE_LOAD_BOJ = new Object();
    public static boolean fullScreen = false; // 是否全屏

    /**
     * 检测窗口大小是否初始化
     */
    public static void checkLayoutWH(Context context) {
        // Only recomputes while both sizes still hold the initial 200; once initLayoutWH has run,
        // even a real 200 by 200 result would be measured again, since the test cannot tell the
        // two apart.
        if (layoutW == 200 && layoutH == 200) {
            initLayoutWH(context);
        }
    }

    /**
     * 动态验证
     *
     * @param act      Activity
     * @param account  账号
     * @param tokenStr 认证数据
     * @param listener 执行结果回调接口
     */
    public static void ff_authenticate(final Context act, final String account, final String tokenStr, final FF_RequestCallback listener) {
        // Both the context and the listener must be non-null; the listener is required because the
        // reply is delivered only to it.
        if (act == null || listener == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }

        // Same pattern as every request method below: make sure a session key and token exist,
        // then send the request only if the handshake reports code "0".
        my_handshake(act, new FF_RequestCallback() {
            @Override
            public void callback(Map res) {
                // Concatenating with "" turns the value into text, so a missing code becomes
                // "null" and fails the comparison instead of throwing.
                String code = "" + res.get("code");
                if ("0".equals(code)) {
                    String name = "";
                    try {
                        // The app's versionName is sent as "pkg"; if the package lookup fails the
                        // value stays "" and the request still goes out.
                        PackageManager packageManager = act.getPackageManager();
                        PackageInfo packInfo = packageManager.getPackageInfo(act.getPackageName(), 0);
                        name = packInfo.versionName;
                    } catch (Exception e) {

                    }
                    // The endpoint is the SDK host plus a Config path, read at callback time,
                    // after the handshake has finished.
                    String url = Config.SDK_HTTP_HOST + Config.TOKEN_AUTH;

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("account", account);
                    params.put("tokenStr", tokenStr + "");
                    params.put("sdk", Config.GAME_VERSION);
                    params.put("game", SDKConfig.SDK_ID);
                    params.put("argvs", Config.APP_ID_1);
                    // This variant of the device id helper includes the OAID, unlike the one used
                    // by the login and register calls.
                    params.put("device", IMEIUtil.getDeviceIdAndroidIdOaid(act));
                    params.put("pkg", name);
                    params.put("market", ManifestUtil.getMarketCode());

                    // RSAUtil.getParam turns the whole map into one request body string; the
                    // server reply goes straight to the caller's listener.
                    final String rsaParams = RSAUtil.getParam(params);

                    FFPostRequest subReq = new FFPostRequest(url, rsaParams);
                    // Runs on the request executor; the listener receives the parsed reply map,
                    // not the handshake result.
                    FFRequestExecutor.doAsync(subReq, listener);

                } else {
                    // On handshake failure the server message is shown as a toast on the main
                    // thread, and the caller's listener is not called at all on this path.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(act, "" + res.get("message"), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });


    }

    /**
     * 自动登录接口
     *
     * @param act      Activity
     * @param listener 执行结果回调接口
     * @param autokey  登录返回参数
     * @param userid   登录返回参数
     */
    public static void ff_autoLogin(final Context act, final FF_RequestCallback listener, final String autokey, final String userid) {
        if (act == null || listener == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }

        // Read once on the calling thread before the handshake, so the value is fixed even if the
        // handshake's callback runs on another thread.
        final String deviceId = IMEIUtil.getDeviceIdAndroidIdOaid(act);
        my_handshake(act, new FF_RequestCallback() {
            @Override
            public void callback(Map res) {
                String code = "" + res.get("code");
                if ("0".equals(code)) {
                    // Exchanges the stored userid and autokey, returned by an earlier login, for a
                    // new session without a password.
                    String url = Config.SDK_HTTP_HOST + Config.AUTHCAUT;

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("userid", userid);
                    params.put("autokey", autokey + "");
                    params.put("sdk", Config.GAME_VERSION);
                    params.put("game", SDKConfig.SDK_ID);
                    params.put("app", Config.APP_ID_1);
                    params.put("device", deviceId);
                    // Sent as the constant "1" on every call.
                    params.put("network", "1");

                    final String rsaParams = RSAUtil.getParam(params);

                    FFPostRequest subReq = new FFPostRequest(url, rsaParams);
                    FFRequestExecutor.doAsync(subReq, listener);

                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(act, "" + res.get("message"), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    /**
     * 账号绑定接口
     *
     * @param act      Activity
     * @param bindingUserCode 绑定字符串
     * @param listener 执行结果回调接口
     */
    public static void ff_bind(final Context act, final String bindingUserCode, final FF_RequestCallback listener) {
        // Only the context is checked here; the listener is passed on to my_handshake, which
        // rejects a null one.
        if (act == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }

        my_handshake(act, new FF_RequestCallback() {
            @Override
            public void callback(Map res) {
                String code = "" + res.get("code");
                if ("0".equals(code)) {
                    String url = Config.SDK_HTTP_HOST + Config.BAND;

                    Map<String, String> params = new HashMap<String, String>();
                    // Config.TOKEN is read inside the callback, after the handshake has had the
                    // chance to fill it in.
                    params.put("token", Config.TOKEN);
                    params.put("bcode", bindingUserCode);

                    final String rsaParams = RSAUtil.getParam(params);

                    FFPostRequest subReq = new FFPostRequest(url, rsaParams);
                    FFRequestExecutor.doAsync(subReq, listener);

                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(act, "" + res.get("message"), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

    }

    /**
     * 手机绑定接口
     *
     * @param act      Activity
     * @param listener 执行结果回调接口
     * @param phone    手机号码
     * @param verifyCode    验证码
     */
    public static void ff_bindPhone(final Context act, final FF_RequestCallback listener,
                              final String phone, final String verifyCode) {
        if (act == null || listener == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }

        my_handshake(act, new FF_RequestCallback() {
            @Override
            public void callback(Map res) {
                String code = "" + res.get("code");
                if ("0".equals(code)) {
                    String url = Config.SDK_HTTP_HOST + Config.PHONE_BIND;

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("smscode", verifyCode);
                    params.put("mob", phone + "");
                    params.put("token", Config.TOKEN);

                    final String rsaParams = RSAUtil.getParam(params);

                    FFPostRequest subReq = new FFPostRequest(url, rsaParams);

                    FFRequestExecutor.doAsync(subReq, listener);

                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(act, "" + res.get("message"), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

    }

    /**
     * 渠道接口
     * @param act Activity
     * @param channelCode 参数
     * @param listener 执行结果回调接口
     */
    public static void ff_channelDencode(final Context act, final String channelCode, final FF_RequestCallback listener) {
        // Both the context and the listener must be non-null or the call fails before any network
        // work.
        if (act == null || listener == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }

        my_handshake(act, new FF_RequestCallback() {
            @Override
            public void callback(Map res) {
                String code = "" + res.get("code");
                if ("0".equals(code)) {
                    // Sends the caller's channel code together with the app, game and device
                    // identifiers.
                    String url = Config.SDK_HTTP_HOST + Config.CHANNELCODE;

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("cid", channelCode);
                    params.put("sdk", Config.GAME_VERSION);
                    params.put("game", SDKConfig.SDK_ID);
                    params.put("app", Config.APP_ID_1);
                    params.put("device", IMEIUtil.getDeviceIdAndroidIdOaid(act));
                    params.put("market", ManifestUtil.getMarketCode());

                    final String rsaParams = RSAUtil.getParam(params);

                    FFPostRequest subReq = new FFPostRequest(url, rsaParams);

                    FFRequestExecutor.doAsync(subReq, listener);

                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(act, "" + res.get("message"), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });


    }

    /**
     * 游客接口
     *
     * @param act      Activity
     * @param listener 执行结果回调接口
     */
    public static void ff_create_account(final Context act, final FF_RequestCallback listener) {
        // Only the context is checked here; a null listener is rejected one step later by
        // my_handshake.
        if (act == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }

        my_handshake(act, new FF_RequestCallback() {
            @Override
            public void callback(Map res) {
                String code = "" + res.get("code");
                if ("0".equals(code)) {

                    // Creates a guest account; the reply goes unchanged to the listener, which
                    // must store it (for example through setAccount) if it should persist.
                    String url = Config.SDK_HTTP_HOST + Config.VIS;

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("sdk", Config.GAME_VERSION);
                    params.put("game", SDKConfig.SDK_ID);
                    params.put("app", Config.APP_ID_1);
                    // Uses the device id without OAID, the same value ff_registerGame stores in
                    // Config.DEVICE_ID.
                    params.put("device", IMEIUtil.getDeviceIdAndroidId(act));
                    params.put("market", ManifestUtil.getMarketCode());

                    final String rsaParams = RSAUtil.getParam(params);

                    FFPostRequest subReq = new FFPostRequest(url, rsaParams);

                    FFRequestExecutor.doAsync(subReq, listener);

                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(act, "" + res.get("message"), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

    }

    /**
     * 删除登录历史
     *
     * @param act      Activity
     * @param account  账号
     * @param listener 执行结果回调接口
     */
    public static void ff_deleteHis(final Context act, final String account, final FF_RequestCallback listener) {
        if (act == null || listener == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }

        my_handshake(act, new FF_RequestCallback() {
            @Override
            public void callback(Map res) {
                String code = "" + res.get("code");
                if ("0".equals(code)) {
                    // Asks the server to drop one account from the saved-login list of the current
                    // token.
                    String url = Config.SDK_HTTP_HOST + Config.DELETE_HIS;

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("account", account + "");
                    params.put("token", Config.TOKEN);

                    final String rsaParams = RSAUtil.getParam(params);

                    FFPostRequest subReq = new FFPostRequest(url, rsaParams);

                    FFRequestExecutor.doAsync(subReq, listener);

                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(act, "" + res.get("message"), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

    }

    /**
     * 登录历史
     *
     * @param act      Activity
     * @param listener 执行结果回调接口
     */
    public static void ff_getLoginhistory(final Context act, final FF_RequestCallback listener) {
        if (act == null || listener == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }

        my_handshake(act, new FF_RequestCallback() {
            @Override
            public void callback(Map res) {
                String code = "" + res.get("code");
                if ("0".equals(code)) {
                    // Only the session token is sent; the server identifies the list from it.
                    String url = Config.SDK_HTTP_HOST + Config.GET_SAVED_ACCOUNT;

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("token", Config.TOKEN);

                    final String rsaParams = RSAUtil.getParam(params);

                    FFPostRequest subReq = new FFPostRequest(url, rsaParams);

                    FFRequestExecutor.doAsync(subReq, listener);

                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(act, "" + res.get("message"), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

    }

    /**
     * 获取交易历史订单
     *
     * @param act      Activity
     * @param payUrl   支付接口地址
     * @param key      调用接口需要的参数
     * @param listener 执行结果回调接口
     */
    public static void ff_getPayMsg(final Context act, final String payUrl, final String key, final FF_RequestCallback listener) {
        if (act == null || listener == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }

        my_handshake(act, new FF_RequestCallback() {
            @Override
            public void callback(Map res) {
                String code = "" + res.get("code");
                if ("0".equals(code)) {
                    // The endpoint comes from the caller instead of Config, so any full URL
                    // accepted by FFPostRequest works here.
                    String url = payUrl;

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("key", key);
                    params.put("token", Config.TOKEN);

                    final String rsaParams = RSAUtil.getParam(params);

                    FFPostRequest subReq = new FFPostRequest(url, rsaParams);

                    FFRequestExecutor.doAsync(subReq, listener);

                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(act, "" + res.get("message"), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

    }

    /**
     * 账号登录接口
     * @param act Activity
     * @param account 账号
     * @param pwd 密码
     * @param type 代表账号类型
     * @param listener 执行结果回调接口
     */
    public static void ff_login(final Context act, final String account, final String pwd, final String type, final FF_RequestCallback listener) {
        if (act == null || listener == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }

        my_handshake(act, new FF_RequestCallback() {
            @Override
            public void callback(Map res) {
                String code = "" + res.get("code");
                if ("0".equals(code)) {
                    // Account login: the account and password are combined with app, game, device
                    // and market identifiers into one RSA-wrapped body.
                    String url = Config.SDK_HTTP_HOST + Config.LOGIN;

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("account", account + "");
                    // The password is put in as given; unlike the account, it is not concatenated
                    // with "", so a null password stays null in the map.
                    params.put("password", pwd);
                    params.put("sdk", Config.GAME_VERSION);
                    params.put("game", SDKConfig.SDK_ID);
                    params.put("app", Config.APP_ID_1);
                    params.put("device", IMEIUtil.getDeviceIdAndroidId(act));
                    params.put("market", ManifestUtil.getMarketCode());
                    // The account type is passed through unchanged; its accepted values come from
                    // the server side.
                    params.put("atype", type);

                    final String rsaParams = RSAUtil.getParam(params);

                    FFPostRequest subReq = new FFPostRequest(url, rsaParams);

                    FFRequestExecutor.doAsync(subReq, listener);

                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(act, "" + res.get("message"), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

    }

    /**
     * 短信登录接口
     *
     * @param act      Activity
     * @param listener 执行结果回调接口
     * @param phone    手机号码
     * @param verifyCode    验证码
     */
    public static void ff_loginCode(final Context act, final FF_RequestCallback listener,
                              final String phone, final String verifyCode) {
        if (act == null || listener == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }

        // Read before the handshake for the same reason as in ff_autoLogin.
        final String deviceId = IMEIUtil.getDeviceIdAndroidId(act);
        my_handshake(act, new FF_RequestCallback() {
            @Override
            public void callback(Map res) {
                String code = "" + res.get("code");
                if ("0".equals(code)) {
                    // SMS login: the phone number and the code sent earlier by ff_sendSms replace
                    // account and password.
                    String url = Config.SDK_HTTP_HOST + Config.PHONE_LOGIN;

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("smscode", verifyCode);
                    params.put("mob", phone + "");
                    params.put("sdk", Config.GAME_VERSION);
                    params.put("game", SDKConfig.SDK_ID);
                    params.put("app", Config.APP_ID_1);
                    params.put("device", deviceId);
                    params.put("market", ManifestUtil.getMarketCode());

                    final String rsaParams = RSAUtil.getParam(params);

                    FFPostRequest subReq = new FFPostRequest(url, rsaParams);

                    FFRequestExecutor.doAsync(subReq, listener);

                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(act, "" + res.get("message"), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

    }

    /**
     * 获取渠道
     */
    public static String ff_getChannel(Context context) {
        // The context argument is not read; the value comes from ManifestUtil.
        return ManifestUtil.getMarketCode();
    }

    /**
     * 获取游戏区域
     */
    public static String ff_getGameArea() {
        // Returns the value last stored by either ff_setGameArea, or "" before any call.
        return gameArea;
    }

    /**
     * 获取职业
     * @return
     */
    public static String ff_getGameJob(){
        // Last job passed to the private ff_setGameArea, "" before that.
        return gameJob;
    }

    /**
     * 获取等级
     * @return
     */
    public static String ff_getGameLevel(){
        return gameLevel;
    }

    /**
     * 获取角色名
     * @return
     */
    public static String ff_getGameRole(){
        return gameRole;
    }

    /**
     * 手机注册接口
     *
     * @param act      Activity
     * @param phone    手机号码
     * @param password 密码
     * @param smscode  验证码
     * @param listener 执行结果回调接口
     */
    public static void ff_phoneRegister(final Context act, final String phone, final String password, final String smscode, final FF_RequestCallback listener) {
        // Both the context and the listener must be non-null.
        if (act == null || listener == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }

        my_handshake(act, new FF_RequestCallback() {
            @Override
            public void callback(Map res) {
                String code = "" + res.get("code");
                if ("0".equals(code)) {
                    String url = Config.SDK_HTTP_HOST + Config.PHONE_REGISTER;

                    Map<String, String> params = new HashMap<String, String>();
                    // Text fields are concatenated with "" so a null argument is sent as the text
                    // "null" instead of a null map value.
                    params.put("mob", phone + "");
                    params.put("smscode", smscode + "");
                    params.put("password", password + "");
                    params.put("sdk", Config.GAME_VERSION);
                    params.put("game", SDKConfig.SDK_ID);
                    params.put("app", Config.APP_ID_1);
                    params.put("device", IMEIUtil.getDeviceIdAndroidId(act));
                    params.put("market", ManifestUtil.getMarketCode());

                    final String rsaParams = RSAUtil.getParam(params);

                    FFPostRequest subReq = new FFPostRequest(url, rsaParams);

                    FFRequestExecutor.doAsync(subReq, listener);

                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(act, "" + res.get("message"), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

    }

    /**
     * 玩家公告接口
     *
     * @param act      Activity
     * @param account  账号
     * @param listener 执行结果回调接口
     */
    public static void ff_playerNotice(final Context act, final String account, final FF_RequestCallback listener) {
        // Both the context and the listener must be non-null.
        if (act == null || listener == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }

        my_handshake(act, new FF_RequestCallback() {
            @Override
            public void callback(Map res) {
                String code = "" + res.get("code");
                if ("0".equals(code)) {
                    // Fetches the notice for one account using the current session token.
                    String url = Config.SDK_HTTP_HOST + Config.PLAYER_NOTICE;

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("account", account + "");
                    params.put("token", Config.TOKEN);

                    final String rsaParams = RSAUtil.getParam(params);

                    FFPostRequest subReq = new FFPostRequest(url, rsaParams);

                    FFRequestExecutor.doAsync(subReq, listener);

                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(act, "" + res.get("message"), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

    }

    /**
     * 账号注册接口
     *
     * @param act      Activity
     * @param account  账号
     * @param pwd      密码
     * @param listener 执行结果回调接口
     */
    public static void ff_register(final Context act, final String account, final String pwd, final FF_RequestCallback listener) {
        // Both the context and the listener must be non-null.
        if (act == null || listener == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }

        my_handshake(act, new FF_RequestCallback() {
            @Override
            public void callback(Map res) {
                String code = "" + res.get("code");
                if ("0".equals(code)) {
                    // Plain account registration with the same device and app identifiers as
                    // ff_login.
                    String url = Config.SDK_HTTP_HOST + Config.REGISTER;

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("account", account + "");
                    params.put("password", pwd);
                    params.put("sdk", Config.GAME_VERSION);
                    params.put("game", SDKConfig.SDK_ID);
                    params.put("app", Config.APP_ID_1);
                    params.put("device", IMEIUtil.getDeviceIdAndroidId(act));
                    params.put("market", ManifestUtil.getMarketCode());

                    final String rsaParams = RSAUtil.getParam(params);

                    FFPostRequest subReq = new FFPostRequest(url, rsaParams);

                    FFRequestExecutor.doAsync(subReq, listener);

                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(act, "" + res.get("message"), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

    }

    /**
     * 游戏注册
     *
     * @param act
     * @param appid
     * @param type  landscape(横向) portrait(竖向)
     */
    public static void ff_registerGame(final Activity act, String appid, String type, FFInitCallback callback) {
        // This overload always turns full-screen layout off before delegating, so the dialog gets
        // the fixed aspect size from initLayoutWH.
        fullScreen = false;
        ff_registerGame(act, appid, type, true, callback);
    }

    /**
     * 游戏注册
     *
     * @param act
     * @param appid
     * @param type  landscape(横向) portrait(竖向)
     */

    public static void ff_registerGame(final Activity act, String appid, String type, boolean changeActivityStyle, final FFInitCallback callback) {


        // SDKConfig and ManifestUtil are initialised before the guard below, so they run even when
        // the guard returns early.
        if (act == null) {
            throw new IllegalArgumentException("Activity is null.");
        }
        SDKConfig.init(act);
        ManifestUtil.init(act);
        LogDebugger.println("SDK_ID=" + SDKConfig.SDK_ID);

        //游戏初始化接口


        if (FFSDK.isRegister==true){
            // Returns at once while the flag is still raised, skipping all of the setup below.
            return;
        }
        FFSDK.isRegister = true;


        try{
            // The app id is kept both in memory and through Config.setAPPID, and is later sent as
            // "app" or "argvs" by the request methods.
            Config.APP_ID_1 = appid;
            Config.setAPPID(act, appid);

            String device = IMEIUtil.getDeviceIdAndroidId(act);
            Config.DEVICE_ID = device;

            // Must be set before initLayoutWH, which chooses its sizing rule from this field.
            FFScreenOrientation = type;

            // Measures the screen now so that dialogs shown later already have their sizes;
            // fullScreen was set by the calling overload before this point.
            initLayoutWH(act);


        }catch (Exception e){
            // A failure here is only printed, so registration continues with whatever fields were
            // set before the exception.
            e.printStackTrace();
        }

        try{
            // MiitHelper reports the advertising ids through a callback; the OAID is stored when
            // it arrives, and the app id is saved again alongside it.
            new MiitHelper().getDeviceIds(act, new MiitHelper.AppIdsUpdater() {
                @Override
                public void OnIdsAvalid(String oaid, String vaid, String aaid) {
                    Config.DEVICE_OAID=oaid;
                    Config.setOaid(act, oaid);
                    Config.setAPPID(act, Config.APP_ID_1);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
        try {
            // Asks for storage and phone-state access at once when storage is not granted yet;
            // request code 1 is shared by both requests.
            if (ContextCompat.checkSelfPermission(act, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                int REQUEST_EXTERNAL_STORAGE = 1;
                String[] PERMISSIONS_STORAGE = {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE
                };
                ActivityCompat.requestPermissions(act, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);

            }

            // A second request is made when phone state alone is still missing, so both requests
            // can be issued in one registration.
            if (ContextCompat.checkSelfPermission(act, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                int REQUEST_EXTERNAL_STORAGE = 1;
                String[] PERMISSIONS_STORAGE = {
                        Manifest.permission.READ_PHONE_STATE
                };
                ActivityCompat.requestPermissions(act, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);

            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Every registration starts logged out; a later login must call setAccount to set the flag
        // again.
        isLogin = false;
        String param = "type=0";
        // type=1 tells the server this install was already activated once, as recorded by a
        // successful init reply below.
        if (SPUtil.getSP(act, "KEY_ACTIVATED", false)) {
            param = "type=1";
        }

        final String param_type = param;

        // Runs on the request executor; the result only updates preferences and Config and never
        // reaches the game's callback.
        FFRequestExecutor.doAsync(new Runnable() {
            @Override
            public void run() {
                // Produces a body such as {"data":"type=0"}.
                String temp = "{\"data\":\"" + param_type + "\"}";
                // A null reply, for example when the request fails, simply ends this task.
                String res = TransportUtil.doHttpRequest(Config.SDK_HTTP_HOST + Config.APP_INIT, temp, RequestConstant.HTTP_POST);
                if (res == null) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(res);

                    // Only a code of "0" marks the install as activated; any other code stops here
                    // without reading the data.
                    if ("0".equals(json.optString("code"))) {
                        SPUtil.setSP(act, "KEY_ACTIVATED", true);
                    } else {
                        return;
                    }
                    // The "data" field is itself a JSON string and is parsed a second time to read
                    // the two login-page ad values.
                    JSONObject json_data = new JSONObject(json.optString("data"));
                    Config.AD_URL = json_data.optString("login_top_url");
                    Config.AD_BANTTER = json_data.optString("login_top_banner");

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // This second request decides the game's init result: the callback gets onSuccess only
        // when the reply code is "0", otherwise onFailed.
        FFRequestExecutor.doAsync(new FFPostRequest(RequestConstant.getSdkConfigsUrl(), "") {
            @Override
            public void callback(Map<?, ?> map) {
                // 取到配置才算初始化成功；服务器不可用时回调 onFailed
                final boolean ok = map != null && "0".equals(map.get("code"));
                // The configuration is cached only when it is non-empty, so a failed or empty
                // reply keeps the earlier cached value for getSdkConfig.
                String config = ok ? (String)map.get("data") : null;
                if (!StringUtils.isNull(config)) {
                    FFSDK.setSdkConfig(act, config);
                }
                // The game's callback is optional and always runs on the UI thread of the
                // registering activity.
                if (callback != null) {
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (ok) {
                                callback.onSuccess();
                            } else {
                                callback.onFailed();
                            }
                        }
                    });
                }
            }
        });

        try {
            // Image loading is set up after the requests are queued; its failure is only printed.
            ImageLoaderUtil.init(act);
        }catch (Exception e){
            e.printStackTrace();
        }

        //游戏注册处理
        isRegister = false;
        // Clears the update flag that setUpdateing controls.
        setUpdateing(false);

        try {
            // Installs the SDK's handler for uncaught exceptions on all threads; any error while
            // doing so is ignored.
            Thread.setDefaultUncaughtExceptionHandler(FFExceptionHandler.getInstance());
        } catch (Exception e) {

        }
    }

    public static void ff_registerGame(final Activity act, String appid, String type, boolean changeActivityStyle, boolean isFullScreen, final FFInitCallback callback) {
        // Stores the flag before delegating because initLayoutWH, reached through the main
        // overload, reads it.
        fullScreen = isFullScreen;
        ff_registerGame(act, appid, type, changeActivityStyle, callback);
    }

    /**
     * 密码修改接口
     *
     * @param act      Activity
     * @param mob      手机号
     * @param password 密码
     * @param confirm  确认密码
     * @param listener 执行结果回调接口
     */
    public static void ff_resetSavePassword(final Context act, final String mob, final String password, final String confirm, final FF_RequestCallback listener) {
        // Both the context and the listener must be non-null.
        if (act == null || listener == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }

        my_handshake(act, new FF_RequestCallback() {
            @Override
            public void callback(Map res) {
                String code = "" + res.get("code");
                if ("0".equals(code)) {
                    // Sends the phone number and the new password; the confirm argument is not
                    // part of the request.
                    String url = Config.SDK_HTTP_HOST + Config.SETUPDATE;

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("appid", Config.APP_ID_1);
                    params.put("mob", mob + "");
                    params.put("password", password + "");
                    params.put("token", Config.TOKEN);

                    final String rsaParams = RSAUtil.getParam(params);

                    FFPostRequest subReq = new FFPostRequest(url, rsaParams);

                    FFRequestExecutor.doAsync(subReq, listener);

                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(act, "" + res.get("message"), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

    }

    /**
     * 重启游戏
     *
     * @param act Activity
     */
    public static void ff_restartGame(Activity act) {
        if (act == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }

        // Stays "" when the package has no launcher activity, because the lookup below then throws
        // and is ignored.
        String launchActName = "";
        try {
            // getLaunchIntentForPackage can return null, in which case the next line throws and
            // the empty name skips the restart.
            Intent intent = act.getPackageManager().getLaunchIntentForPackage(act.getPackageName());
            launchActName = intent.getComponent().getClassName();
        } catch (Exception e) {

        }
        try {
            if (!StringUtils.isNull(launchActName)) {
                Intent intent = new Intent();
                intent.setClassName(act.getPackageName(), launchActName);
                intent.setAction("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.LAUNCHER");
                // CLEAR_TOP with NEW_TASK brings the launcher activity to the front as a fresh
                // start, and the current activity is finished afterwards.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                act.startActivity(intent);
                act.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 找回密码
     *
     * @param act      Activity
     * @param account  账号
     * @param listener 执行结果回调接口
     * @param smscode  验证码
     */
    public static void ff_retrievePassword(final Context act, final String account, final String smscode, final FF_RequestCallback listener) {
        // Both the context and the listener must be non-null.
        if (act == null || listener == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }

        my_handshake(act, new FF_RequestCallback() {
            @Override
            public void callback(Map res) {
                String code = "" + res.get("code");
                if ("0".equals(code)) {
                    String url = Config.SDK_HTTP_HOST + Config.SEND;

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("account", account + "");
                    // The verification code is sent under the key "idx".
                    params.put("idx", smscode);
                    params.put("token", Config.TOKEN);

                    final String rsaParams = RSAUtil.getParam(params);

                    FFPostRequest subReq = new FFPostRequest(url, rsaParams);

                    FFRequestExecutor.doAsync(subReq, listener);

                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(act, "" + res.get("message"), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

    }

    /**
     * 发送短信验证码
     *
     * @param act      Activity
     * @param listener 执行结果回调接口
     * @param phone    手机号码
     * @param smstype  验证码类型
     */
    public static void ff_sendSms(final Context act, final FF_RequestCallback listener,
                            final String phone, final String smstype) {
        // Only the context is checked here; a null listener is rejected by my_handshake.
        if (act == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }

        my_handshake(act, new FF_RequestCallback() {
            @Override
            public void callback(Map res) {
                String code = "" + res.get("code");
                if ("0".equals(code)) {
                    String url = Config.SDK_HTTP_HOST + Config.SMSCODE;

                    Map<String, String> params = new HashMap<String, String>();
                    // The SMS type is passed through so the server can tell which flow, such as
                    // login, registration or binding, the code is for.
                    params.put("appid", Config.APP_ID_1);
                    params.put("mob", phone + "");
                    params.put("smstype", smstype);

                    final String rsaParams = RSAUtil.getParam(params);

                    FFPostRequest subReq = new FFPostRequest(url, rsaParams);

                    FFRequestExecutor.doAsync(subReq, listener);

                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(act, "" + res.get("message"), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

    }

    /**
     * 游客试玩接口
     *
     * @param act      Activity
     * @param listener 执行结果回调接口
     */
    public static void ff_tryplay(final Context act, final FF_RequestCallback listener) {
        // Only the context is checked here; a null listener is rejected by my_handshake.
        if (act == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }

        my_handshake(act, new FF_RequestCallback() {
            @Override
            public void callback(Map res) {
                String code = "" + res.get("code");
                if ("0".equals(code)) {
                    // Guest play request with the same identifiers as ff_create_account but a
                    // different endpoint.
                    String url = Config.SDK_HTTP_HOST + Config.TRYPLAY;

                    Map<String, String> params = new HashMap<String, String>();
                    params.put("sdk", Config.GAME_VERSION);
                    params.put("game", SDKConfig.SDK_ID);
                    params.put("app", Config.APP_ID_1);
                    params.put("device", IMEIUtil.getDeviceIdAndroidId(act));
                    params.put("market", ManifestUtil.getMarketCode());

                    final String rsaParams = RSAUtil.getParam(params);

                    FFPostRequest subReq = new FFPostRequest(url, rsaParams);

                    FFRequestExecutor.doAsync(subReq, listener);

                } else {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(act, "" + res.get("message"), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });

    }

    /**
     * Role data last reported by the game; the getters return these values and ff_makePayStr adds
     * gameArea to payment strings.
     */
    static String gameArea = "";
    private static String gameRole = "";
    private static String gameLevel = "";
    private static String gameJob = "";
    private static String gamePower = "";
    private static String gameMoney = "";

    /**
     * 设置游戏区服
     *
     * @param act
     * @param gameServerId
     * @param gameArea
     * @param gameRole
     * @param roleId
     * @param gameLevel
     * @param gameJob
     */
    public static void ff_setGameArea(final Activity act, final String gameServerId, final String gameArea, final String gameRole, final String roleId, final String gameLevel, final String gameJob, final String power, final String money, final String ext, final String account) {

        // The area is stored before the null check, so even a call with a null activity updates it
        // before throwing.
        FFSDK.gameArea = gameArea;

        if (act == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }
        String userid = "";
        try {
            // The xuid sent with the role data is the game id of the account stored in
            // preferences, or "" when none is stored.
            FFAccountModel user = getAccount(act);
            if (user != null) {
                userid = user.getUser_game_id();
            }
        } catch (Exception e) {

        }
        final String xuid = userid;

        // When already logged in the data is sent now; otherwise the login view is shown first and
        // the data is sent from its callback.
        if (isLogin) {
            String deviceId = Config.DEVICE_ID;
            // A non-empty account argument replaces the device id in the "device" field of the
            // report.
            if (!TextUtils.isEmpty(account)) {
                deviceId = account;
            }
            ff_setGameArea(FFSDK.gameArea, gameRole, roleId, gameLevel, gameJob, gameServerId, deviceId, xuid, power, money, ext);
        } else {
            // The login callback sends the data whatever code it receives, but the private
            // ff_setGameArea still drops it while isLogin is false.
            ff_loginView(act, new FFLoginCallback() {
                @Override
                public void callback(int code, String message, Map<String, String> data) {

                    String deviceId = Config.DEVICE_ID;
                    if (!TextUtils.isEmpty(account)) {
                        deviceId = account;
                    }
                    // FFSDK.gameArea is read when the callback runs, so a newer area set in the
                    // meantime is the one sent.
                    ff_setGameArea(FFSDK.gameArea, gameRole, roleId, gameLevel, gameJob, gameServerId, deviceId, xuid, power, money, ext);
                }
            });
        }
    }





    /**
     * Stores the role data, then sends it only if a player is logged in and the area is non-empty;
     * the request is fire-and-forget with no callback.
     */
    private static void ff_setGameArea(final String gameArea, String gameRole, String roleId, String gameLevel, String gameJob, String gameServerId, final String deviceId, String xuid, String gamePower, String gameMoney, String ext) {

        FFSDK.gameArea = gameArea;
        FFSDK.gameRole = gameRole;
        FFSDK.gameLevel = gameLevel;
        FFSDK.gameJob = gameJob;
        FFSDK.gamePower = gamePower;
        FFSDK.gameMoney = gameMoney;

        // Values are stored before this check so the getters reflect the latest call even when
        // nothing is sent.
        if (!isLogin) {
            return;
        }

        // An empty area means there is nothing to bind, so no request is made.
        if (StringUtils.isNull(gameArea)) {
            return;
        }

        String param = "";
        String url = "";

        // Every value is URL-encoded into one query string, for example
        // area=S1&role=Hero&...&ext=.
        param = "area=" + EncoderUtil.encode(FFSDK.gameArea) + "&role=" + EncoderUtil.encode(gameRole) + "&roleid=" + EncoderUtil.encode(roleId) + "&level=" + EncoderUtil.encode(gameLevel) + "&xuid=" + EncoderUtil.encode(xuid) + "&areaid=" + EncoderUtil.encode(gameServerId) + "&device=" + EncoderUtil.encode(deviceId) + "&job=" + EncoderUtil.encode(gameJob) + "&power=" + EncoderUtil.encode(gamePower) + "&money=" + EncoderUtil.encode(gameMoney) + "&ext=" + EncoderUtil.encode(ext);

        url = RequestConstant.getAreaBindUrl();

        try {
            // The query is triple-DES encrypted with the session key from the handshake; if
            // encryption throws, an empty body is sent instead.
            param = DESUtil.des3encrypt(param, Config.RANDOM_KEY);
        } catch (Exception e) {
            e.printStackTrace();
            param = "";
        }

        // Sent without a listener, so the server's answer is not examined.
        FFPostRequest request = new FFPostRequest(url, param);
        FFRequestExecutor.doAsync(request);
    }

    /**
     * 支持账号切换接口设置
     */
    public static void ff_setSwitchAccountCallback(FFCallback cback) {
        // Replaces any earlier callback; passing null turns the switch notification off.
        ff_switch_callback = cback;
    }

    /**
     * 显示实名认证对话框
     */
    public static void ff_showAuthenticateDialog(final Activity act) {
        // The null check sits inside the try, so a null activity is silently ignored here instead
        // of throwing.
        try {
            LogDebugger.println("FFSDK.ff_showWebDialog()");

            if (act == null) {
                throw new IllegalArgumentException("Parameter is null.");
            }
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Every dialog in this class uses the same "ff_style_dialog_login" style
                    // resource.
                    int styleId = ResourceUtil.getStyleId(act, "ff_style_dialog_login");
                    FFAuthenticateDialog authDlg = new FFAuthenticateDialog(act, styleId);
                    // The static hasShowDialog flag is cleared before show so the new dialog is
                    // treated as not shown yet.
                    FFAuthenticateDialog.hasShowDialog = false;
                    authDlg.show();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 显示手机绑定对话框
     *
     * @param act
     */
    public static void ff_showBindPhoneDialog(final Activity act, FFAccountModel user) {
        // Unlike the authenticate dialog, a null activity throws to the caller here.
        LogDebugger.println("FFSDK.ff_showWebDialog()");

        if (act == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }

        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int styleId = ResourceUtil.getStyleId(act, "ff_style_dialog_login");
                // The user argument is not passed to this dialog.
                FFBindPhoneDialog bindPhoneDlg = new FFBindPhoneDialog(act, styleId);
                FFBindPhoneDialog.hasShowDialog = false;
                bindPhoneDlg.show();
            }
        });


    }

    /**
     * 显示通知对话框
     */
    public static void ff_showInformNoticeDialog(final Activity act) {
        // A null activity is caught by the surrounding try and only printed.
        try {
            LogDebugger.println("FFSDK.ff_showInformNoticeDialog()");

            if (act == null) {
                throw new IllegalArgumentException("Parameter is null.");
            }

            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int styleId = ResourceUtil.getStyleId(act, "ff_style_dialog_login");
                    FFInformNotcieDialog informNoticeDlg = new FFInformNotcieDialog(act, styleId);
                    FFInformNotcieDialog.hasShowDialog = false;
                    informNoticeDlg.show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示修改密码对话框
     *
     * @param act
     */
    public static void ff_showSetPasswordDialog(final Activity act, final FFAccountModel user) {
        // A null activity throws to the caller; the dialog itself is built on the UI thread.
        LogDebugger.println("FFSDK.ff_showWebDialog()");

        if (act == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }

        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int styleId = ResourceUtil.getStyleId(act, "ff_style_dialog_login");
                // The account passed in is handed to the dialog as given.
                FFSetPasswordDialog dlg = new FFSetPasswordDialog(act, styleId, user);
                FFSetPasswordDialog.hasShowDialog = false;
                dlg.show();
            }
        });

    }

    /**
     * 显示网页对话框
     *
     * @param mActivity
     * @param url
     */
    public static void ff_showWebDialog(final Activity mActivity, final String url) {

        // Opens FFBaseWebActivity with the URL and the size the page should use, passed as
        // strings.
        LogDebugger.println("FFSDK.ff_showWebDialog()");

        if (mActivity == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent(mActivity, FFBaseWebActivity.class);
                    intent.putExtra("url", url);
                    // Landscape pages use the computed dialog size, while any other orientation
                    // uses the full screen size.
                    if (SCREEN_LANDSCAPE.equalsIgnoreCase(FFScreenOrientation)) {
                        intent.putExtra("layoutW", layoutW + "");
                        intent.putExtra("layoutH", layoutH + "");
                    } else {
                        intent.putExtra("layoutW", screenW + "");
                        intent.putExtra("layoutH", screenH + "");
                    }
                    mActivity.startActivity(intent);
                    // The transition animations come from the SDK's own resources, looked up by
                    // name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                        mActivity.overridePendingTransition(ResourceUtil.getAnimId(mActivity, "ff_anim_to_small"), ResourceUtil.getAnimId(mActivity, "ff_anim_to_big"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 显示登入框
     */
    public static void ff_loginView(final Activity act, FFLoginCallback callback) {
        // The activity must be non-null; the callback may be null.
        if (act == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }

        // Reads the configuration cached by ff_registerGame; when none is cached both the update
        // and notice checks are skipped.
        SdkConfigModel sdkConfig = getSdkConfig(act);
        if (sdkConfig != null) {
            try {
                String upgradeStr = sdkConfig.getUpgrade();
                if (!StringUtils.isNull(upgradeStr)) {
                    String judge = JsonUtils.getValue(upgradeStr, "judge");
                    // A "judge" of "1" in the upgrade JSON forces an update: the update screen is
                    // shown and the login dialog is not, so the login callback is not called.
                    if ("1".equals(judge)) {
                        final String url = JsonUtils.getValue(upgradeStr, "url");
                        final String version = JsonUtils.getValue(upgradeStr, "version");
                        final String content = JsonUtils.getValue(upgradeStr, "content");
                        final String vcode = JsonUtils.getValue(upgradeStr, "vercode");
                        act.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The download path from the configuration is appended to
                                // Config.WEB_DOMAIN with a "/" between them.
                                FFUpdateManager.ff_startUpdate(act, Config.WEB_DOMAIN + "/" + url, content, version, vcode, 1);
                            }
                        });
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A non-empty game notice is shown before login; the notice dialog receives the login
            // callback and a null account.
            String game_notice = sdkConfig.getGame_notice();
            if (!StringUtils.isNull(game_notice)) {
                ff_showNoticeDialog(act, null, callback);
                return;
            }
        }
        // Reached when there is no cached configuration, no forced update and no notice.
        ff_loginNoticeView(act, callback);
    }

    /**
     * 显示登入框
     */
    public static void ff_loginNoticeView(final Activity act, final FFLoginCallback callback) {
        // While logged out the login dialog is shown; while logged in the callback is answered at
        // once with the stored game id.
        LogDebugger.println("FFSDK.ff_loginView()");
        if (!isLogin) {
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Covers every case except an existing dialog that is hidden and whose
                        // activity is still alive.
                        if (ffLoginDialog == null || ffLoginDialog.isShowing() || ffLoginDialog.getAct() == null || ffLoginDialog.getAct().isFinishing()) {
                            // No dialog, or its activity is gone or finishing: a new dialog is
                            // built with this call's activity and callback.
                            if (ffLoginDialog == null || ffLoginDialog.getAct() == null || ffLoginDialog.getAct().isFinishing()) {
                                ffLoginDialog = new FFLoginDialog(act, ResourceUtil.getStyleId(act, "ff_style_dialog_login"), 0, true, callback);
                                FFLoginDialog.hasShowDialog = false;
                            } else {
                                // an existing dialog whose activity is still alive is left alone
                                return;
                            }
                        } else {
                            // A hidden dialog with a live activity is reused; it keeps the
                            // callback it was built with, not the one passed to this call.
                            FFLoginDialog.hasShowDialog = false;
                            ffLoginDialog.setProcessingFlag(false);
                        }
                        ffLoginDialog.show();
                    } catch (Exception e) {
                    }
                }
            });
        } else {
            // Without a callback there is nothing to report for an already logged-in player.
            if (callback == null) {
                return;
            }
            FFAccountModel user = getAccount(act);
            Map<String, String> message = new HashMap<String, String>();
            // getAccount returns a non-null model for a non-null activity, and the id is "" when
            // none was stored.
            String uid = user.getUser_game_id();

            message.put("userid", uid);

            LogDebugger.info("userid", uid + "");

            // Runs on the caller's thread with code 0 and a map holding only "userid".
            callback.callback(0, "", message);

        }

    }


    /**
     * 退出游戏
     *
     * @param act
     * @param quitCallback
     */
    public static void ff_outView(final Activity act, final FFQuitCallback quitCallback) {
        // The activity must be non-null; the quit callback is passed to the dialog as given.
        if (act == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }

        LogDebugger.println("FFSDK.ff_outView()");
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    int styleId = ResourceUtil.getStyleId(act, "ff_style_dialog_login");
                    // A fresh quit dialog is built on each call; no reference to it is kept.
                    FFOutDialog outDlg = new FFOutDialog(act, styleId, quitCallback);
                    FFOutDialog.hasShowDialog = false;
                    outDlg.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 支付订单
     *
     * @param act
     * @param orderid
     * @param paydesc
     * @param gorderAmt
     * @param gorderExt
     * @param paycallback
     */
    public static void ff_payView(final Activity act, final String orderid, final String paydesc, final String gorderAmt, final String gorderExt, final FFPayCallback paycallback) {

        // The activity must be non-null; the order fields may be null and are then written as
        // "null" into intent extras.
        if (act == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }
        // While logged out the login view runs first and the payment is retried from its callback.
        boolean needLogin = !isLogin;
        if (needLogin) {
            ff_loginView(act, new FFLoginCallback() {
                @Override
                public void callback(int code, String message, Map<String, String> data) {
                    if (code == 0) {
                        // Retried only for code 0; if the player is still not logged in, the retry
                        // shows the login view again.
                        ff_payView(act, orderid, paydesc, gorderAmt, gorderExt, paycallback);
                    }
                }
            });
        } else {
            LogDebugger.println("FFSDK.ff_payView()");
            act.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //游戏SDK充值
                    SdkConfigModel configModel = getSdkConfig(act);
                    // The payment activity path is only possible for non-foreign builds with a
                    // cached configuration and a non-null order id.
                    if (!SDKConfig.isForeign(act) && configModel != null && orderid != null) {
                        String domestic_center = configModel.getDomestic_center();
                        // A "judge" of "1" in the domestic_center JSON sends the order to
                        // FFPayResultActivity with ptype "1"; otherwise the pay dialog is used.
                        if (!StringUtils.isNull(domestic_center) && "1".equals(JsonUtils.getValue(domestic_center, "judge"))) {
                            Intent intent = new Intent(act, FFPayResultActivity.class);
                            intent.putExtra("orderId", "" + orderid);
                            intent.putExtra("pName", "" + paydesc);
                            intent.putExtra("money", "" + gorderAmt);
                            intent.putExtra("extInfo", "" + gorderExt);
                            intent.putExtra("ptype", "1");
                            // The callback is handed over through a static setter before the
                            // activity starts, because intents cannot carry it.
                            FFPayResultActivity.setPayCallback(paycallback);
                            act.startActivity(intent);
                            return;
                        }

                    }

                    // Fallback used whenever the payment activity path is not chosen, including
                    // when no configuration is cached.
                    int styleId = ResourceUtil.getStyleId(act, "ff_style_dialog_login");
                    FFPayDialog ffPayDialog = new FFPayDialog(act, styleId, orderid, paydesc, gorderAmt, gorderExt, paycallback);
                    FFPayDialog.hasShowDialog = false;
                    ffPayDialog.show();
                }
            });
        }
    }

    /**
     * Starts FFPayResultActivity directly with ptype "4"; this is the only direct payment method
     * that also adds FLAG_ACTIVITY_NEW_TASK.
     */
    public static void ff_payByWX(Activity act, String orderid, String pName, String m, String ext, FFPayCallback paycallback) {
        if (act == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }
        Intent intent = new Intent(act, FFPayResultActivity.class);
        intent.putExtra("orderId", "" + orderid);
        intent.putExtra("pName", "" + pName);
        intent.putExtra("money", "" + m);
        intent.putExtra("extInfo", "" + ext);
        intent.putExtra("ptype", "4");
        // NEW_TASK allows the start even when the activity is not the top of a task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        FFPayResultActivity.setPayCallback(paycallback);
        act.startActivity(intent);
    }

    /**
     * Same launch as the other direct payment methods, with ptype "3".
     */
    public static void ff_payByAli(Activity act, String orderid, String pName, String m, String ext, FFPayCallback paycallback) {
        if (act == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }
        Intent intent = new Intent(act, FFPayResultActivity.class);
        intent.putExtra("orderId", "" + orderid);
        intent.putExtra("pName", "" + pName);
        intent.putExtra("money", "" + m);
        intent.putExtra("extInfo", "" + ext);
        intent.putExtra("ptype", "3");
        FFPayResultActivity.setPayCallback(paycallback);
        act.startActivity(intent);
    }

    /**
     * Same launch as the other direct payment methods, with ptype "13".
     */
    public static void ff_payByQQ(Activity act, String orderid, String pName, String m, String ext, FFPayCallback paycallback) {
        if (act == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }
        Intent intent = new Intent(act, FFPayResultActivity.class);
        intent.putExtra("orderId", "" + orderid);
        intent.putExtra("pName", "" + pName);
        intent.putExtra("money", "" + m);
        intent.putExtra("extInfo", "" + ext);
        intent.putExtra("ptype", "13");
        FFPayResultActivity.setPayCallback(paycallback);
        act.startActivity(intent);
    }

    /**
     * Same launch as the other direct payment methods, with ptype "2".
     */
    public static void ff_payByUN(Activity act, String orderid, String pName, String m, String ext, FFPayCallback paycallback) {
        if (act == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }
        Intent intent = new Intent(act, FFPayResultActivity.class);
        intent.putExtra("orderId", "" + orderid);
        intent.putExtra("pName", "" + pName);
        intent.putExtra("money", "" + m);
        intent.putExtra("extInfo", "" + ext);
        intent.putExtra("ptype", "2");
        FFPayResultActivity.setPayCallback(paycallback);
        act.startActivity(intent);
    }

    /**
     * 根据参数生成支付参数
     *
     * @return
     */
    public static String ff_makePayStr(final String gorderNo,
                                 final String gorderName,
                                 final String gorderAmt,
                                 final String oderExt, String payCenterCode, String sdkUserId, String sdkRoleName, String sdkPlatfromUserId,
                                 boolean coustomAccount) {

        // Null arguments become "", and the name, extension and role name are URL-encoded before
        // being placed in the JSON.
        JSONObject params = new JSONObject();
        try {
            params.put("gorderNo", gorderNo == null ? "" : gorderNo);
            // Free-text fields are encoded while the ids and amount are stored unchanged.
            params.put("gorderName", gorderName == null ? "" : EncoderUtil.encode(gorderName));
            params.put("gorderAmt", gorderAmt == null ? "" : gorderAmt);
            params.put("gorderExt", oderExt == null ? "" : EncoderUtil.encode(oderExt));

            params.put("payChannelType", payCenterCode == null ? "" : payCenterCode);
            params.put("consumerId", sdkUserId == null ? "" : sdkUserId);
            params.put("consumerName", sdkRoleName == null ? "" : EncoderUtil.encode(sdkRoleName));
            params.put("ugid", sdkPlatfromUserId == null ? "" : sdkPlatfromUserId);
        } catch (Exception e) {
            e.printStackTrace();
            params = null;
        }

        // Any failure while building the JSON yields an empty string rather than a partial payment
        // string.
        if (params == null) {
            return "";
        }

        // For example order "A1" with no stored area and coustomAccount false gives "gdata={...}"
        // with nothing appended.
        String pStr = "gdata=" + params.toString();

        String area = ff_getGameArea();
        // The area last stored through ff_setGameArea is appended only when non-empty.
        if (!StringUtils.isNull(area)) {
            pStr += "&area=" + EncoderUtil.encode(area);
        }
        // When requested, the SDK id from SDKConfig is appended as "sdk_gid".
        if (coustomAccount) {
            pStr += "&sdk_gid=" + SDKConfig.SDK_ID;
        }

        LogDebugger.println("pStr " + pStr);
        return pStr;
    }

    /**
     * Returns null when nothing is cached yet, for example before the first successful
     * configuration request.
     */
    public static SdkConfigModel getSdkConfig(Context context) {
        String configSp = SPUtil.getSP(context, "ff_sdk_configs_json", "");
        SdkConfigModel configModel = null;
        if (!StringUtils.isNull(configSp)) {
            configModel = JsonUtils.bindData(configSp, SdkConfigModel.class);
        }
        return configModel;
    }

    /**
     * Returns true when the cached JSON is exactly the given string; a null result gives false.
     */
    public static boolean isChangeSdkConfig(Context context, String result) {
        String configSp = SPUtil.getSP(context, "ff_sdk_configs_json", "");
        return configSp.equals(result);
    }

    /**
     * Overwrites the cached configuration read by getSdkConfig; a null context is ignored.
     */
    public static void setSdkConfig(Context context, String result) {
        if (context == null) {
            return;
        }
        SPUtil.setSP(context, "ff_sdk_configs_json", result);
    }

    /**
     * Only writes the static flag; the flag is read nowhere else in this class.
     */
    public static void setUpdateing(boolean isUpdateing) {
        FFSDK.isUpdateing = isUpdateing;
    }

    /**
     * 拼接完整地址
     */
    public static String getFullUri(String host, String path) {
        return path != null ? host + path : host;
    }

    /**
     * 获得账号信息
     */
    public static FFAccountModel getAccount(Context context) {
        // Null only for a null context; otherwise a model is always returned, with "" for every
        // field that was never stored.
        if (context == null) {
            return null;
        }
        // Reads the six account keys written by setAccount; the reminder keys are not loaded back.
        FFAccountModel user = new FFAccountModel();
        user.setUserid(SPUtil.getSP(context, "KEY_USER_USERID", ""));
        user.setDigital(SPUtil.getSP(context, "KEY_USER_DIGITAL", ""));
        user.setAutokey(SPUtil.getSP(context, "KEY_USER_AUTOKEY", ""));
        user.setAccount(SPUtil.getSP(context, "KEY_USER_ACCOUNT", ""));
        user.setPhone(SPUtil.getSP(context, "KEY_USER_PHONE", ""));
        user.setUser_game_id(SPUtil.getSP(context, "KEY_USER_USER_GAME_ID", ""));
        return user;
    }

    /**
     * 设置账号信息
     */
    public static void setAccount(Context context, FFAccountModel ffAccountModel) {

        // Stores or clears the account and recomputes isLogin from it; a null context leaves
        // everything, including isLogin, unchanged.
        if (context == null) {
            return;
        }

        //清空账号
        if (ffAccountModel == null) {
            // Passing null clears every account and reminder key and then clears isLogin below.
            SPUtil.setSP(context, "KEY_USER_USERID", "");
            SPUtil.setSP(context, "KEY_USER_DIGITAL", "");
            SPUtil.setSP(context, "KEY_USER_AUTOKEY", "");
            SPUtil.setSP(context, "KEY_USER_ACCOUNT", "");
            SPUtil.setSP(context, "KEY_USER_PHONE", "");
            SPUtil.setSP(context, "KEY_USER_USER_GAME_ID", "");

            // Clearing the close key also stops the reminder timer, which reschedules only when it
            // reads "no".
            SPUtil.setSP(context, "KEY_REMIND_TIME", "");
            SPUtil.setSP(context, "KEY_REMIND_MEMO", "");
            SPUtil.setSP(context, "KEY_REMIND_CLOSE", "");
            SPUtil.setSP(context, "KEY_REMIND_BIND_CARD", "");
            SPUtil.setSP(context, "KEY_REMIND_ACTION_BINDCARD", "");
        } else {
            // Each value is concatenated with "", so a null field is stored as the text "null".
            SPUtil.setSP(context, "KEY_USER_USERID", "" + ffAccountModel.getUserid());
            SPUtil.setSP(context, "KEY_USER_DIGITAL", "" + ffAccountModel.getDigital());
            SPUtil.setSP(context, "KEY_USER_AUTOKEY", "" + ffAccountModel.getAutokey());
            SPUtil.setSP(context, "KEY_USER_ACCOUNT", "" + ffAccountModel.getAccount());
            SPUtil.setSP(context, "KEY_USER_PHONE", "" + ffAccountModel.getPhone());
            SPUtil.setSP(context, "KEY_USER_USER_GAME_ID", "" + ffAccountModel.getUser_game_id());

            SPUtil.setSP(context, "KEY_REMIND_TIME", "" + ffAccountModel.getRemind_time());
            SPUtil.setSP(context, "KEY_REMIND_MEMO", "" + ffAccountModel.getRemind_memo());
            SPUtil.setSP(context, "KEY_REMIND_CLOSE", "" + ffAccountModel.getRemind_close());
            SPUtil.setSP(context, "KEY_REMIND_BIND_CARD", "" + ffAccountModel.getRemind_bind_card());
            SPUtil.setSP(context, "KEY_REMIND_ACTION_BINDCARD", "" + ffAccountModel.getRemind_action_bindcard());

            // Only a non-empty userid counts as logged in; an account without one is stored but
            // leaves isLogin false.
            if (!StringUtils.isNull(ffAccountModel.getUserid())) {
                isLogin = true;
                return;
            }
        }
        // Reached both when clearing and when the stored account has no userid.
        isLogin = false;
    }

    /**
     * 账号切换
     */
    public static void ff_switchAccount(final Activity act) {
        // Logs out on the server, clears local data and the session, closes the account centre and
        // then tells the game.
        if (act == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }

        if (!StringUtils.isNull(Config.TOKEN)) {
            // The token string is copied into the request body here, before resetSecureKey clears
            // Config.TOKEN.
            FFRequestExecutor.doAsync(new FFPostRequest(RequestConstant.getLogoutUrl(), "token=" + Config.TOKEN));
        }
        //清除本地文件
        FileUtil.writerFile(Config.FILE_SHARE_ACCOUNT.getAbsolutePath(), "");
        //清除账号信息、标识
        resetSecureKey();
        // Order matters: resetSecureKey has already dropped the session, and setAccount(null)
        // wipes the stored account and reminder keys.
        setAccount(act, null);
        // Hides the floating view; hiding is allowed even though the player is now logged out.
        setMIShow(false);
        //关闭账号中心
        if (act instanceof FFBaseWebActivity) {
            // Closes the account centre only when the switch was started from the SDK's web
            // activity.
            act.finish();
        }

        //账号切换回调
        if (ff_switch_callback != null) {
            // Called synchronously on the caller's thread, after all local state has been cleared.
            ff_switch_callback.callback(0, "", null);
        }
    }

    /**
     * Reports the in-memory flag only; the stored account is not consulted.
     */
    public static boolean isLogined() {
        return isLogin;
    }

    /**
     * A new random key and an empty token make the next my_handshake call fetch a new session.
     */
    public static void resetSecureKey() {
        Config.RANDOM_KEY = RandomUtil.getRandomKey();
        Config.TOKEN = "";
        isLogin = false;
    }

    /**
     * 显示公告对话框
     *
     * @param act
     */
    public static void ff_showNoticeDialog(final Activity act, final FFAccountModel user, final FFLoginCallback callback) {

        // The activity must be non-null; the dialog receives the optional account and login
        // callback.
        LogDebugger.println("FFSDK.ff_showNoticeDialog()");

        if (act == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }


        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Same first test as in ff_loginNoticeView: an existing dialog that is showing
                    // or has a dead activity.
                    if (ffNoticeDialog == null || ffNoticeDialog.isShowing() || ffNoticeDialog.getAct() == null || ffNoticeDialog.getAct().isFinishing()) {
                        // No dialog, or its activity is gone or finishing: build a new one for
                        // this activity.
                        if (ffNoticeDialog == null || ffNoticeDialog.getAct() == null || ffNoticeDialog.getAct().isFinishing()) {
                            ffNoticeDialog = new FFNoticeDialog(act, ResourceUtil.getStyleId(act, "ff_style_dialog_login"), user, callback);
                            FFNoticeDialog.hasShowDialog = false;
                        } else {
                            // an existing dialog whose activity is still alive is left alone
                            return;
                        }
                    } else {
                        // Unlike the login dialog, a hidden dialog with a live activity is
                        // replaced with a new one so the new account and callback are used.
                        ffNoticeDialog = new FFNoticeDialog(act, ResourceUtil.getStyleId(act, "ff_style_dialog_login"), user, callback);
                        FFNoticeDialog.hasShowDialog = false;
                    }
                    ffNoticeDialog.show();
                } catch (Exception e) {
                }
            }
        });


    }

    /**
     * 设置是否显示浮动手机娱乐
     */
    public static void setMIShow(final boolean isShow) {
        // Showing the floating view is refused while logged out; hiding is always passed on.
        LogDebugger.info("setMIHide", "isHide " + isShow + " isLogin " + isLogin);
        // For example setMIShow(true) while isLogin is false does nothing, while setMIShow(false)
        // always reaches QTMIViewManager.
        if (isShow && !isLogin) {
            return;
        }
        QTMIViewManager.setNeedShow(isShow);
    }

    /**
     * 获得游戏货币
     *
     * @return
     */
    public static String getGameMoney() {
        // Value last passed to the private ff_setGameArea, "" before that.
        return gameMoney;
    }

    /**
     * 获得游戏战力
     *
     * @return
     */
    public static String getGamePower() {
        // Value last passed to the private ff_setGameArea, "" before that.
        return gamePower;
    }

    /**
     * 初始化显示宽高
     */
    public static void initLayoutWH(Context context) {
        //获取并计算宽高
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Needs an Activity context because of the cast above; the raw display size is read before
        // any swapping.
        int w = dm.widthPixels;
        int h = dm.heightPixels;
        LogDebugger.info("initLayoutWH", "widthPixels " + w + " heightPixels " + h + " " + FFScreenOrientation);
        screenW = w;
        screenH = h;
        // The margin is only used in full-screen mode, on each side of the screen.
        int margin = context.getResources().getDimensionPixelSize(ResourceUtil.getDimenId(context, "ff_root_margin_size"));
        int lw;
        int lh;
        // Landscape keeps the longer side as width and sizes the dialog from the shorter side.
        if (SCREEN_LANDSCAPE.equals(FFScreenOrientation)) {//横屏
            // Makes screenW the longer side, for example 1080 by 2340 becomes 2340 by 1080.
            if (screenW < screenH) {
                int temp = screenW;
                screenW = screenH;
                screenH = temp;
            }
            // With 2340 by 1080 the shorter side is 1080, so lh = 1080*4/5 = 864 and lw = 864*5/4
            // = 1080.
            w = w < h ? w : h;
            lh = w * 4 / 5;
            lw = lh * 5 / 4;
        } else {//竖屏
            // Portrait keeps the longer side as height.
            if (screenH < screenW) {
                int temp = screenW;
                screenW = screenH;
                screenH = temp;
            }
            // With 1080 by 2340 the shorter side is 1080, so lw = 1080*8/9 = 960 and lh = 960*9/8
            // = 1080.
            h = h < w ? h : w;
            lw = h * 8 / 9;
            lh = lw * 9 / 8;
        }
        // Full-screen mode uses the whole screen minus the margin on both sides, for example 2340
        // - 2*32 = 2276 for a 32 pixel margin.
        if (fullScreen) {
            layoutW = screenW - margin * 2;
            layoutH = screenH - margin * 2;
        } else {
            layoutW = lw;
            layoutH = lh;
        }
        // Logs the aspect-based size even when full-screen sizes were chosen.
        LogDebugger.info("initLayoutWH", "layoutW " + lw + " layoutH " + lh + " " + FFScreenOrientation);
    }

    /**
     * 开启计时器
     */
    public static void ff_startTimer(Activity act, int seconds) {
        // Remembers the activity for the handler, which shows the reminder after the given number
        // of seconds.
        try {
            _act = act;
            // Converts seconds to milliseconds; the handler ignores the message content, so the
            // message code 0 has no meaning of its own.
            ff_timeHander.sendEmptyMessageDelayed(0, seconds * 1000);
            // Lets the screen turn off while the timer runs by clearing the keep-screen-on flag.
            if (_act.getWindow() != null) {
                _act.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Activity used by ff_timeHander; it is replaced by each ff_startTimer call.
     */
    static Activity _act;
    /**
     * Bound to the main looper so messages are handled on the UI thread; it relies on _act having
     * been set by ff_startTimer.
     */
    public static Handler ff_timeHander = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            _act.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // A missing key counts as "ok" and shows the reminder, "no" reschedules the
                    // check, and any other value, including "" after an account clear, stops it.
                    if (SPUtil.getSP(_act, "KEY_REMIND_CLOSE", "ok").equals("ok")) {
                        // The reminder covers four fifths of the screen, for example 1728 by 864
                        // on a 2160 by 1080 display.
                        final int width = _act.getResources().getDisplayMetrics().widthPixels * 4 / 5;
                        final int height = _act.getResources().getDisplayMetrics().heightPixels * 4 / 5;
                        // Created through the builder and shown before its window is sized and
                        // given its content.
                        final AlertDialog ttsdk_pdialog = new AlertDialog.Builder(_act, AlertDialog.THEME_HOLO_LIGHT).create();
                        ttsdk_pdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                // Consumes the back key so the reminder cannot be dismissed that
                                // way.
                                if (keyCode == KeyEvent.KEYCODE_BACK) {
                                    return true;
                                }
                                return false;
                            }
                        });
                        ttsdk_pdialog.show();

                        Window window = ttsdk_pdialog.getWindow();
                        // Window attributes are changed after show(), once the dialog window
                        // exists.
                        window.getDecorView().setPadding(40, 0, 40, 0);
                        WindowManager.LayoutParams lp = window.getAttributes();
                        lp.width = width;
                        lp.height = height;
                        window.setAttributes(lp);
                        View view = LayoutInflater.from(_act).inflate(ResourceUtil.getLayoutId(_act, "ff_activity_remind"), null);
                        window.setContentView(view);

                    } else if (SPUtil.getSP(_act, "KEY_REMIND_CLOSE", "ok").equals("no")) {
                        try {
                            // Rearms the timer with Config.CHECK_MINUTES as its delay value, so
                            // the check repeats until the stored value changes.
                            ff_startTimer(_act, Config.CHECK_MINUTES);
                        } catch (Exception e) {

                        }

                    }

                }
            });
        }

    };

    /**
     * 和服务器握手传值
     *
     * @param act      Activity
     * @param listener 执行结果回调接口
     */
    public static void my_handshake(final Context act, final FF_RequestCallback listener) {
        // Both arguments must be non-null; every request method above relies on this check.
        if (act == null || listener == null) {
            throw new IllegalArgumentException("Parameter is null.");
        }

        // A new session is fetched only when the key or token is empty; otherwise the existing one
        // is reported at once.
        if (StringUtils.isNull(Config.RANDOM_KEY) || StringUtils.isNull(Config.TOKEN)) {
            // Starts as a failure result; only a complete key and token switch it to code "0"
            // below.
            final Map message = new HashMap();
            message.put("code", "1");
            message.put("message", "");
            message.put("data", "");

            String url = RequestConstant.getPublickeyUrl();
            // The request to the public-key URL serves as the trigger; its own reply is ignored
            // and the real exchange runs inside the callback.
            FFRequestExecutor.doAsync(new FFPostRequest(url, "") {
                @Override
                public void callback(Map res) {
                    // Locking on the class keeps concurrent handshakes from overwriting each
                    // other's key and token.
                    synchronized (FFSDK.class) {
                        try {
                            // Checked again under the lock, because another handshake may have
                            // finished while this one waited.
                            if (StringUtils.isNull(Config.RANDOM_KEY) || StringUtils.isNull(Config.TOKEN)) {
                                // 只在这里、持有锁时重置，不会打断另一个正在进行的握手
                                resetSecureKey();

                                // The key material is fetched synchronously on the executor's
                                // thread, since this code is already inside a background callback.
                                String json = TransportUtil.doHttpRequest(Config.SDK_HTTP_HOST + Config.GET_PUBLIC, "", RequestConstant.HTTP_POST);
                                if (json != null) {
                                    JSONObject ffResponseObj = new JSONObject(json);
                                    if ("0".equals(ffResponseObj.optString("code"))) {
                                        String data = ffResponseObj.getString("data");
                                        // The server data is RSA-processed with the account key to
                                        // produce the session key.
                                        String key = RSAUtil.encrypt(data, RSAUtil.ACCOUNT_KEY);
                                        Config.RANDOM_KEY = key;

                                        String md5 = "";
                                        try {
                                            // A failure here leaves md5 as "" and the handshake
                                            // goes on with it.
                                            md5 = RSAUtil.encrypt(Config.RANDOM_KEY + RSAUtil.MY_SIGN_KEY, RSAUtil.ACCOUNT_KEY);
                                        } catch (Exception e) {

                                        }
                                        // Example shape: "md5=...&argvs=<app id>&game=<sdk
                                        // id>&sdk=<version>".
                                        String param = "md5=" + md5 + "&argvs=" + Config.APP_ID_1 + "&game=" + SDKConfig.SDK_ID + "&sdk=" + Config.GAME_VERSION;
                                        // The parameters are triple-DES encrypted with the new
                                        // session key before being sent.
                                        String param2 = DESUtil.des3encrypt(param, Config.RANDOM_KEY);
                                        // Sent with HTTP GET, unlike the public-key request above,
                                        // which uses POST.
                                        String handshakeReply = TransportUtil.doHttpRequest(Config.SDK_HTTP_HOST + Config.MY_POST_PATCH, param2, RequestConstant.HTTP_GET);
                                        // A null or malformed reply throws and ends in
                                        // resetSecureKey below.
                                        JSONObject json_token = new JSONObject(handshakeReply);
                                        if (json_token != null) {
                                            if ("0".equals(json_token.optString("code"))) {
                                                // A missing realToken gives "" and therefore an
                                                // empty token, which leaves the handshake failed.
                                                String _token = json_token.optString("realToken") + "";
                                                try {
                                                    // The token is stored as RSA output keyed by the
                                                    // session key; an empty result is normalised to "".
                                                    Config.TOKEN = RSAUtil.encrypt(_token, Config.RANDOM_KEY);
                                                    if (StringUtils.isNull(Config.TOKEN)) {
                                                        Config.TOKEN = "";
                                                    }
                                                } catch (Exception e) {
                                                    // A failed token step gets a new random key and an
                                                    // empty token, so the handshake reports code "1".
                                                    Config.RANDOM_KEY = RandomUtil.getRandomKey();
                                                    Config.TOKEN = "";
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any exception in the exchange clears the key, token and login flag.
                            resetSecureKey();
                        }
                        //握手成功后通知调用方
                        if (!StringUtils.isNull(Config.RANDOM_KEY) && !StringUtils.isNull(Config.TOKEN)) {
                            // The token is embedded unquoted in the data text, for example
                            // {"token" : abc}.
                            message.put("code", "0");
                            message.put("data", "{\"token\" : " + Config.TOKEN + "}");
                        }
                    }
                    // Called after the lock is released, on the executor's callback thread, with
                    // code "0" on success or "1" with an empty message on failure.
                    listener.callback(message);
                }
            });
        } else { //token已经有效

            // Fast path: the listener is called synchronously on the caller's thread with the
            // cached token.
            Map message = new HashMap();
            message.put("code", "0");
            message.put("message", "");
            message.put("data", "{\"token\" : " + Config.TOKEN + "}");
            // A new map is built for each call, so callers do not share result maps on this path.
            listener.callback(message);

        }
    }
}
