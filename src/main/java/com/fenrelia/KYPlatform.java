package com.fenrelia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;

import com.fenrelia.handlers.FenreliaChannelFactory;
import com.fenrelia.handlers.H0000;
import com.fenrelia.inter.ICallbackToUnity;
import com.fenrelia.inter.IKYLifeCycle;
import com.fenrelia.thds.HubUtils;
import com.fenrelia.thds.InfoUtils;
import com.fenrelia.thds.KeyboardUtils;
import com.fenrelia.thds.NetUtils;
import com.fenrelia.thds.ObtainPictureUtils;
import com.fenrelia.thds.PermissionUtils;
import com.fenrelia.thds.ScreenBrightnessUtils;
import com.fenrelia.thds.StorageUtils;
import com.fenrelia.thds.StreamUtil;
import com.fenrelia.thds.SystemUtils;
import com.fenrelia.thds.VoiceUtils;
import com.fenrelia.thds.VoiceXFUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The bridge between the game and Android: routes the game's numbered calls to the handlers,
 * sends replies back to Unity, and passes the activity's lifecycle on to the channel SDK and to
 * the lifecycle handlers.
 */
public class KYPlatform implements IKYLifeCycle {

    public static final String TAG = "KYPlatform";
    /** Unity game object and method that receive every asynchronous reply. */
    public static final String UNITY_OBJECT = "KYPlatform";
    public static final String UNITY_METHOD = "OnAndroidCallback";
    private static final String PROXY_CLASS = "com.fenrelia.channel.proxy.FenreliaProxyFactory";

    public interface ScreenCaptureCallBack {
        void callback(Bitmap bitmap);
    }

    private static KYPlatform instance;

    public static synchronized KYPlatform getInstance() {
        if (instance == null) {
            instance = new KYPlatform();
        }
        return instance;
    }

    private static StreamUtil stream;
    private static SystemUtils sys;
    private static StorageUtils storage;
    private static ObtainPictureUtils obtainPictureUtils;
    private static InfoUtils info;
    private static HubUtils hub;
    private static VoiceUtils voice;
    private static VoiceXFUtils xfVoice;
    private static NetUtils net;
    private static PermissionUtils permission;
    private static ScreenBrightnessUtils brightness;
    private static KeyboardUtils keyboard;

    public static synchronized StreamUtil stream() {
        if (stream == null) stream = new StreamUtil();
        return stream;
    }

    public static synchronized SystemUtils sys() {
        if (sys == null) sys = new SystemUtils();
        return sys;
    }

    public static synchronized StorageUtils storage() {
        if (storage == null) storage = new StorageUtils();
        return storage;
    }

    public static synchronized ObtainPictureUtils obtainPictureUtils() {
        if (obtainPictureUtils == null) obtainPictureUtils = new ObtainPictureUtils();
        return obtainPictureUtils;
    }

    public static synchronized InfoUtils info() {
        if (info == null) info = new InfoUtils();
        return info;
    }

    public static synchronized HubUtils hub() {
        if (hub == null) hub = new HubUtils();
        return hub;
    }

    public static synchronized VoiceUtils voice() {
        if (voice == null) voice = new VoiceUtils();
        return voice;
    }

    public static synchronized VoiceXFUtils xfVoice() {
        if (xfVoice == null) xfVoice = new VoiceXFUtils();
        return xfVoice;
    }

    public static synchronized NetUtils net() {
        if (net == null) net = new NetUtils();
        return net;
    }

    public static synchronized PermissionUtils permission() {
        if (permission == null) permission = new PermissionUtils();
        return permission;
    }

    public static synchronized ScreenBrightnessUtils brightness() {
        if (brightness == null) brightness = new ScreenBrightnessUtils();
        return brightness;
    }

    public static synchronized KeyboardUtils keyboard() {
        if (keyboard == null) keyboard = new KeyboardUtils();
        return keyboard;
    }

    public static IProxyPlatform proxy() {
        return getInstance().proxy;
    }

    public static void print(String msg) {
        Log.i(TAG, msg);
    }

    private IProxyPlatform proxy;
    private IFenreliaSDK sdk;
    private Activity activity;
    private ICallbackToUnity callbackToUnity;
    private HashMap<Integer, H0000> handlers;
    private Handler threadHandler;
    private final List<ScreenCaptureCallBack> screenCaptureCallBacks = new CopyOnWriteArrayList<>();

    private KYPlatform() {
        // attachBaseContext runs before init, so the channel SDK is looked up here.
        try {
            proxy = (IProxyPlatform) Class.forName(PROXY_CLASS).newInstance();
            sdk = proxy.providerProxy();
            print("channel: " + proxy.providerProxyName() + ", version: " + proxy.providerProxyVersion()
                    + ", updateTime: " + proxy.providerProxyUpdateTime());
        } catch (Throwable e) {
            proxy = null;
            sdk = null;
            print("no channel sdk: " + e);
        }
    }

    public void init(Activity activity, ICallbackToUnity callbackToUnity) {
        this.activity = activity;
        this.callbackToUnity = callbackToUnity;
        if (handlers == null) {
            handlers = FenreliaChannelFactory.providerHandlerMap();
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public IFenreliaSDK sdk() {
        return sdk;
    }

    public String ucall(int code, String msg) {
        H0000 h = handlers == null ? null : handlers.get(code);
        if (h == null) {
            print("no handler for " + code);
            return "";
        }
        return h.handle(msg);
    }

    public boolean isSupport(int id) {
        return handlers != null && handlers.containsKey(id);
    }

    public void callback(int id, String data) {
        if (callbackToUnity == null) {
            print("not initialised, dropped callback " + id + ": " + data);
            return;
        }
        JSONObject message = new JSONObject();
        try {
            message.put("code", id);
            message.put("msg", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callbackToUnity.callback(UNITY_OBJECT, UNITY_METHOD, message.toString());
    }

    public void callback(int id, JSONObject data) {
        callback(id, data.toString());
    }

    public List<ScreenCaptureCallBack> getScreenCaptureCallBack() {
        return screenCaptureCallBacks;
    }

    public synchronized void runOnThread(Runnable run) {
        runOnThread(run, 0);
    }

    public synchronized void runOnThread(Runnable run, long delayMillis) {
        if (threadHandler == null) {
            HandlerThread thread = new HandlerThread(TAG);
            thread.start();
            threadHandler = new Handler(thread.getLooper());
        }
        threadHandler.postDelayed(run, delayMillis);
    }

    public void runOnMain(Handler.Callback callback) {
        new Handler(Looper.getMainLooper(), callback).sendEmptyMessage(0);
    }

    /** Reports an activity event to the game through the lifecycle handler of that id. */
    private void fire(int id, String payload) {
        if (handlers != null) ucall(id, payload);
    }

    @Override
    public Context attachBaseContext(Context base) {
        return sdk != null ? sdk.attachBaseContext(base) : null;
    }

    @Override
    public Boolean onCreate(Bundle savedInstanceState) {
        Boolean result = sdk != null ? sdk.onCreate(savedInstanceState) : null;
        fire(179, "");
        return result;
    }

    @Override
    public Boolean onStart() {
        Boolean result = sdk != null ? sdk.onStart() : null;
        fire(173, "");
        return result;
    }

    @Override
    public Boolean onResume() {
        Boolean result = sdk != null ? sdk.onResume() : null;
        fire(170, "");
        return result;
    }

    @Override
    public Boolean onPause() {
        Boolean result = sdk != null ? sdk.onPause() : null;
        fire(172, "");
        return result;
    }

    @Override
    public Boolean onStop() {
        Boolean result = sdk != null ? sdk.onStop() : null;
        fire(174, "");
        return result;
    }

    @Override
    public Boolean onRestart() {
        Boolean result = sdk != null ? sdk.onRestart() : null;
        fire(178, "");
        return result;
    }

    @Override
    public Boolean onDestroy() {
        Boolean result = sdk != null ? sdk.onDestroy() : null;
        fire(171, "");
        return result;
    }

    @Override
    public Boolean onConfigurationChanged(Configuration newConfig) {
        Boolean result = sdk != null ? sdk.onConfigurationChanged(newConfig) : null;
        fire(183, "" + newConfig.orientation);
        return result;
    }

    @Override
    public Boolean onWindowFocusChanged(boolean hasFocus) {
        Boolean result = sdk != null ? sdk.onWindowFocusChanged(hasFocus) : null;
        if (hasFocus) fire(180, "");
        fire(181, "" + hasFocus);
        return result;
    }

    @Override
    public Boolean onNewIntent(Intent intent) {
        Boolean result = sdk != null ? sdk.onNewIntent(intent) : null;
        fire(175, intent == null || intent.getData() == null ? "" : intent.getDataString());
        return result;
    }

    @Override
    public Boolean onBackPressed() {
        Boolean result = sdk != null ? sdk.onBackPressed() : null;
        fire(182, "");
        return result;
    }

    @Override
    public Boolean onRestoreInstanceState(Bundle savedInstanceState) {
        return sdk != null ? sdk.onRestoreInstanceState(savedInstanceState) : null;
    }

    @Override
    public Boolean onSaveInstanceState(Bundle outState) {
        Boolean result = sdk != null ? sdk.onSaveInstanceState(outState) : null;
        fire(185, "");
        return result;
    }

    @Override
    public Boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Boolean result = sdk != null ? sdk.onActivityResult(requestCode, resultCode, data) : null;
        obtainPictureUtils().onActivityResult(requestCode, resultCode, data);
        fire(176, requestCode + "," + resultCode);
        return result;
    }

    @Override
    public Boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Boolean result = sdk != null ? sdk.onRequestPermissionsResult(requestCode, permissions, grantResults) : null;
        permission().onRequestPermissionsResult(requestCode, permissions, grantResults);
        fire(184, "" + requestCode);
        return result;
    }

    /** KY takes no raw keys: the activity hands ACTION_MULTIPLE on to Unity itself. */
    public boolean dispatchKeyEvent(KeyEvent event) {
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
        }
        return false;
    }
}
