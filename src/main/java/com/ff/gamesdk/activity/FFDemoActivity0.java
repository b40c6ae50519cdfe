/*
 * Launcher screen. onCreate goes fullscreen, shows its layout and posts a delayed message; one
 * second later mHandler registers the game with FFSDK on the main thread. On success it opens
 * FFDemoActivity1 and finishes itself. On failure it only shows a toast, so the user stays on this
 * screen. The back key is sent to FFSDK.ff_outView instead of closing the activity.
 */
package com.ff.gamesdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.ff.gamesdk.FFSDK;
import com.ff.gamesdk.callback.FFInitCallback;
import com.ff.gamesdk.config.Config;
import com.ff.gamesdk.util.ResourceUtil;
import com.ff.gamesdk.util.ToastUtil;

public class FFDemoActivity0 extends Activity {
	/**
	 * Message code shared by onCreate and mHandler; handleMessage ignores every other what value.
	 */
	final int REGISTER_GAME = 2000;


	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == REGISTER_GAME) {
				// 跟据当前 Activity Manifest.xml中启动的Activity设置横竖屏
				String orentStr = "landscape";
				// 注册
				FFSDK.ff_registerGame(FFDemoActivity0.this, "YOUR_GAME_ID", orentStr, new FFInitCallback() {
					@Override
					public void onSuccess() {
						// 初始化成功
						Intent intent = new Intent(FFDemoActivity0.this,
								FFDemoActivity1.class);
						startActivity(intent);
						FFDemoActivity0.this.finish();
					}

					@Override
					public void onFailed() {
						ToastUtil.showToast(FFDemoActivity0.this, "SDK Init fail!");
					}
				});
			}
		}
	};

	/**
	 * The posted Message carries only msgCode and no data; onCreate passes 1000 ms, so
	 * registration runs one second after creation.
	 */
	protected final void sendMessageDelayed(int msgCode, long delayMillis) {
		this.mHandler.sendMessageDelayed(this.mHandler.obtainMessage(msgCode),
				delayMillis);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before anything else so that debug logging is already on for the registration that
		// follows.
		Config.showDebugLog = true;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature must run before setContentView, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "ff_demolayout0"));
		// 发送消息 APP 注册游戏
		sendMessageDelayed(REGISTER_GAME, 1000);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so the default back handling never finishes the
		// activity; the null callback means no onQuit handler runs from here.
		if(keyCode== KeyEvent.KEYCODE_BACK) {
			FFSDK.ff_outView(FFDemoActivity0.this, null);
			return true;
		}
		return super.onKeyDown( keyCode, event);
	}
}
