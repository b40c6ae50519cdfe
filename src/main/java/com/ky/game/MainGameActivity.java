/*
 * Hosts the Unity player and forwards each lifecycle, input, permission and activity-result
 * callback to the KYPlatform singleton. It also bridges both ways: Unity calls unityToAndroid to
 * reach the SDK, and the SDK calls back through ICallbackToUnity, whose callback relays the
 * message to a named Unity object and method. KYPlatform must be initialised with this activity
 * before super.onCreate, and in most callbacks the SDK is notified before the base class.
 */
package com.ky.game;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.fenrelia.KYPlatform;
import com.fenrelia.inter.ICallbackToUnity;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class MainGameActivity extends UnityPlayerActivity implements ICallbackToUnity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // The SDK may supply a wrapped context; when it returns null, the original context is used
        // unchanged.
        Context baseContext = KYPlatform.getInstance().attachBaseContext(newBase);
        super.attachBaseContext(baseContext != null ? baseContext : newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("MainGameActiviy", "onCreat");
        // 构造 ky 实例,传入游戏上下文和回调对象进行初始化
        KYPlatform.getInstance().init(this, this);
        // init runs before super.onCreate so the SDK is ready before the Unity player is created.
        // The SDK's own onCreate follows once the base activity exists.
        super.onCreate(savedInstanceState);
        // 通知 ky onCreate
        KYPlatform.getInstance().onCreate(savedInstanceState);
    }

    //unity 需要调用sdk方法
    public String unityToAndroid(int code, String msg) {
        // Entry point called from Unity with a code and a message; the SDK's reply string is
        // returned to Unity as is.
        return KYPlatform.getInstance().ucall(code, msg);
    }

    /**
     * sdk 需要主动告知游戏,提供的导入类回调函数,
     *
     * @param obj     游戏侧回调函数所在实体类
     * @param func    游戏侧回调函数实现方法
     * @param message 回调数据采用String类型
     */
    @Override
    public void callback(String obj, String func, String message) {
        // UnitySendMessage()  此方法接收 3个参数
        // 1.Unity 中接收消息的对象名 2.回调函数名 3.回调 给出的数值
        UnityPlayer.UnitySendMessage(obj, func, message);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        KYPlatform.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // The SDK is torn down before the base activity and the Unity player are destroyed.
        KYPlatform.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        Log.i("MainGameActiviy", "onRestart");
        KYPlatform.getInstance().onRestart();
        super.onRestart();
    }

    @Override
    protected void onPause() {
        Log.i("MainGameActiviy", "onPause");
        KYPlatform.getInstance().onPause();
        super.onPause();

    }

    @Override
    protected void onResume() {
        Log.i("MainGameActiviy", "onResume");
        //默认横屏显示
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        KYPlatform.getInstance().onResume();
        super.onResume();
    }

    @Override
    protected void onStart() {
        Log.i("MainGameActiviy", "onstart");
        KYPlatform.getInstance().onStart();
        super.onStart();
    }

    @Override
    protected void onStop() {
        Log.i("MainGameActiviy", "onStop");
        KYPlatform.getInstance().onStop();
        super.onStop();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        KYPlatform.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        KYPlatform.getInstance().onWindowFocusChanged(hasFocus);
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // When the SDK does not consume the event, ACTION_MULTIPLE events go to the Unity player
        // and its result is returned. Every other event, including those the SDK consumed, still
        // reaches super.
        if (!KYPlatform.getInstance().dispatchKeyEvent(event)) {
            // Pass ACTION_MULTIPLE events not handled by ky-game-sdk to the UnityPlayer
            if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
                return mUnityPlayer.injectEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Notify ky-game-sdk of the key, then let the activity handle it.
        KYPlatform.getInstance().onKeyDown(keyCode, event);
        // The SDK's return value is ignored; the result always comes from the base class.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        KYPlatform.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        KYPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        KYPlatform.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        KYPlatform.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

}
