/*
 * Adapts the FF game SDK to the IFenreliaSDK calls. Most SDK calls read their JSON input, post the
 * FFSDK call to the UI thread with runOnUiThread, and return at once with '' or 'true'. Results
 * that arrive later go to the game through KYPlatform.getInstance().callback under the ids 2000,
 * 2001, 2002 and 2004. LoginInfo instead reads the account on the calling thread. InitGame must
 * run first, because the listener that reports 2004 is installed only there. The lifecycle hooks
 * do nothing and return null.
 */
package com.fenrelia.qql;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fenrelia.IFenreliaSDK;
import com.fenrelia.KYPlatform;
import com.ff.gamesdk.FFSDK;
import com.ff.gamesdk.callback.FFCallback;
import com.ff.gamesdk.callback.FFInitCallback;
import com.ff.gamesdk.callback.FFLoginCallback;
import com.ff.gamesdk.callback.FFPayCallback;
import com.ff.gamesdk.config.Config;
import com.ff.gamesdk.model.FFAccountModel;

import org.json.JSONObject;

import java.util.Map;

/**
 * FF 渠道 SDK：游戏的 SDK 调用（2000-2007）交给 FFSDK，在主线程执行；
 * 之后才有的结果经 KYPlatform.callback(id, data) 发给游戏
 */
public class FenreliaSDK implements IFenreliaSDK {

    /**
     * Holds the name last passed to SetCallback, and '' until then.
     */
    private String unityCallback = "";

    /**
     * 设置游戏的回调名
     * @param value 回调名
     * 返回
     * @param value 'true'
     */
    @Override
    public String SetCallback(String callback) {
        unityCallback = callback;
        return "true";
    }

    /**
     * 是否支持
     * @param value id
     * 返回
     * @param value 2000-2007 为 true，其余 2000-2100 为 false，其他为 null
     */
    @Override
    public Boolean isSupport(int id) {
        // The 2000-2007 range lies inside 2000-2100, so it must be tested first: 2003 gives TRUE,
        // 2050 gives FALSE, and 1999 or 2101 falls through to null.
        if (id >= 2000 && id <= 2007) {
            return Boolean.TRUE;
        }
        if (id >= 2000 && id <= 2100) {
            return Boolean.FALSE;
        }
        return null;
    }

    /**
     * 初始化游戏（横屏）
     * @param value {"appid":""}
     * 返回
     * @param value ''；结果 2000 回调 'true'/'false'，之后的账号切换 2004 回调 {code,msg}
     */
    @Override
    public String InitGame(String value) {
        // json() turns malformed input into an empty object, so a missing or unparsable appid
        // reaches the SDK as ''.
        final String appid = json(value).optString("appid");
        final Activity act = KYPlatform.getInstance().getActivity();
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This is the only place the switch-account listener is installed, so 2004 results
                // from SwitchAccount and LoginOut reach the game only after InitGame has run.
                FFSDK.ff_setSwitchAccountCallback(new FFCallback() {
                    @Override
                    public void callback(int code, String msg, Map<String, String> data) {
                        KYPlatform.getInstance().callback(2004, result(code, msg));
                    }
                });
                // Registration is fixed to landscape; failure and success both report under 2000,
                // as the strings 'false' and 'true'.
                FFSDK.ff_registerGame(act, appid, FFSDK.SCREEN_LANDSCAPE, new FFInitCallback() {
                    @Override
                    public void onFailed() {
                        KYPlatform.getInstance().callback(2000, "false");
                    }

                    @Override
                    public void onSuccess() {
                        KYPlatform.getInstance().callback(2000, "true");
                    }
                });
            }
        });
        return "";
    }

    /**
     * 显示登录
     * @param value ''
     * 返回
     * @param value ''；结果 2001 回调 {code,msg,data:{userid,...,token}}
     */
    @Override
    public String ShowLogin(String value) {
        final Activity act = KYPlatform.getInstance().getActivity();
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FFSDK.ff_loginView(act, new FFLoginCallback() {
                    @Override
                    public void callback(int code, String msg, Map<String, String> data) {
                        JSONObject json = result(code, msg);
                        try {
                            // The SDK's user map is copied into a JSON object, and a null map
                            // gives {}. The token is read from Config.TOKEN when the callback
                            // fires, not when login starts.
                            JSONObject user = data == null ? new JSONObject() : new JSONObject(data);
                            user.put("token", Config.TOKEN);
                            json.put("data", user);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        KYPlatform.getInstance().callback(2001, json);
                    }
                });
            }
        });
        return "";
    }

    /**
     * 支付
     * @param value {"orderId":"","pName":"","money":"","extInfo":""}
     * 返回
     * @param value ''；结果 2002 回调 {code:0/-1,orderId,msg,ext}
     */
    @Override
    public String ShowPay(String value) {
        final JSONObject in = json(value);
        final Activity act = KYPlatform.getInstance().getActivity();
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Input keys that are missing are passed to the SDK as ''.
                FFSDK.ff_payView(act, in.optString("orderId"), in.optString("pName"), in.optString("money"), in.optString("extInfo"), new FFPayCallback() {
                    @Override
                    public void onPayFailed(Context context, String orderId, String msg, String ext) {
                        // The orderId sent back comes from the game's own input, not from the
                        // SDK's orderId argument, so the result carries the same id the game sent.
                        KYPlatform.getInstance().callback(2002, payResult(-1, in.optString("orderId"), msg, ext));
                    }

                    // Pay start sends nothing; only failure (-1) and success (0) report under
                    // 2002.
                    @Override
                    public void onPayStart(Activity activity, String orderId) {
                    }

                    @Override
                    public void onPaySuccess(Context context, String orderId, String msg, String ext) {
                        KYPlatform.getInstance().callback(2002, payResult(0, in.optString("orderId"), msg, ext));
                    }
                });
            }
        });
        return "";
    }

    /**
     * 用户中心：显示悬浮球（登录后）
     * @param value ''
     * 返回
     * @param value 'true'
     */
    @Override
    public String UserCenter(String value) {
        KYPlatform.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This runs after UserCenter has already returned 'true', so that return does not
                // confirm the floating button is shown.
                FFSDK.setMIShow(true);
            }
        });
        return "true";
    }

    /**
     * 切换账号
     * @param value ''
     * 返回
     * @param value ''；结果 2004 回调 {code,msg}
     */
    @Override
    public String SwitchAccount(String value) {
        // The result comes later through the 2004 listener installed in InitGame.
        switchAccount();
        return "";
    }

    /**
     * 上报角色数据
     * @param value {"serverId","serverName","roleName","roleId","roleLevel","roleJob","power","money","ext","device"}
     * 返回
     * @param value 'true'
     */
    @Override
    public String SendData(String value) {
        final JSONObject in = json(value);
        final Activity act = KYPlatform.getInstance().getActivity();
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // All ten fields go through optString, so any missing key is sent as ''.
                FFSDK.ff_setGameArea(act, in.optString("serverId"), in.optString("serverName"), in.optString("roleName"),
                        in.optString("roleId"), in.optString("roleLevel"), in.optString("roleJob"), in.optString("power"),
                        in.optString("money"), in.optString("ext"), in.optString("device"));
            }
        });
        // 'true' is returned before the UI thread has made the report.
        return "true";
    }

    /**
     * 登出
     * @param value ''
     * 返回
     * @param value 'true'；账号切换回调 2004
     */
    @Override
    public String LoginOut(String value) {
        // Logout follows the same path as SwitchAccount and differs only in returning 'true'.
        switchAccount();
        return "true";
    }

    /**
     * 登录信息
     * @param value ''
     * 返回
     * @param value {isLogin,userid,token}
     */
    @Override
    public String LoginInfo(String value) {
        JSONObject json = new JSONObject();
        try {
            // Runs synchronously on the calling thread. If any step throws, the exception is
            // caught and the JSON returns with only the keys put before it, for example {} when
            // getAccount fails.
            FFAccountModel user = FFSDK.getAccount(KYPlatform.getInstance().getActivity());
            json.put("isLogin", FFSDK.isLogined());
            json.put("userid", user.getUser_game_id());
            json.put("token", Config.TOKEN);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * 确认用户名（FF 无此功能）
     * @param value ''
     * 返回
     * @param value ''
     */
    @Override
    public String ConfirmUserName(String value) {
        return "";
    }

    /**
     * SDK 后缀（FF 无此功能）
     * @param value ''
     * 返回
     * @param value ''
     */
    @Override
    public String SDKSuffix(String value) {
        return "";
    }

    /**
     * 自定义扩展数据（FF 无此功能）
     * @param value ''
     * 返回
     * @param value ''
     */
    @Override
    public String CustomExtraData(String value) {
        return "";
    }

    /**
     * 防沉迷查询（FF 无此功能；不回调）
     * @param value ''
     * 返回
     * @param value ''
     */
    @Override
    public String DoAntiAddictionQuery(String value) {
        return "";
    }

    /**
     * Shared by SwitchAccount and LoginOut; posts the switch to the UI thread and returns at once.
     */
    private void switchAccount() {
        final Activity act = KYPlatform.getInstance().getActivity();
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FFSDK.ff_switchAccount(act);
            }
        });
    }

    /**
     * Never returns null: null or malformed input gives an empty object, so the callers' optString
     * calls get ''.
     */
    private static JSONObject json(String value) {
        try {
            return new JSONObject(value);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * Builds {code,msg} and turns a null msg into ''; for example, code 0 with msg null gives
     * {"code":0,"msg":""}.
     */
    private static JSONObject result(int code, String msg) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg == null ? "" : msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Adds orderId and ext to the {code,msg} base, turning each null into ''.
     */
    private static JSONObject payResult(int code, String orderId, String msg, String ext) {
        JSONObject json = result(code, msg);
        try {
            json.put("orderId", orderId == null ? "" : orderId);
            json.put("ext", ext == null ? "" : ext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Returns base unchanged, with no context wrapping.
     */
    @Override
    public Context attachBaseContext(Context base) {
        return base;
    }

    /**
     * This hook and every one after it ignore their arguments and return null.
     */
    @Override
    public Boolean onCreate(Bundle savedInstanceState) {
        return null;
    }

    @Override
    public Boolean onStart() {
        return null;
    }

    @Override
    public Boolean onResume() {
        return null;
    }

    @Override
    public Boolean onPause() {
        return null;
    }

    @Override
    public Boolean onStop() {
        return null;
    }

    @Override
    public Boolean onRestart() {
        return null;
    }

    @Override
    public Boolean onDestroy() {
        return null;
    }

    @Override
    public Boolean onConfigurationChanged(Configuration newConfig) {
        return null;
    }

    @Override
    public Boolean onWindowFocusChanged(boolean hasFocus) {
        return null;
    }

    @Override
    public Boolean onNewIntent(Intent intent) {
        return null;
    }

    @Override
    public Boolean onBackPressed() {
        return null;
    }

    @Override
    public Boolean onRestoreInstanceState(Bundle savedInstanceState) {
        return null;
    }

    @Override
    public Boolean onSaveInstanceState(Bundle outState) {
        return null;
    }

    @Override
    public Boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return null;
    }

    @Override
    public Boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        return null;
    }
}
