/*
 * Base activity that builds its screen from a layout named after the subclass, lays a hidden
 * status bar over it for wait and error text, and, unless isFullActivity is set, sizes an inner
 * panel from FFSDK's shared width and height. onCreate stores the shared resources, applies the
 * SDK orientation and then runs init. Background work goes through a shared two-thread pool, and
 * results come back as messages to mHandler. The handler maps message codes to overridable hooks
 * such as onRefresh, onRefreshList and onHandleMessage, and ignores them once the activity is
 * destroyed.
 */
package com.ff.gamesdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ff.gamesdk.FFSDK;
import com.ff.gamesdk.util.BroadcastUtil;
import com.ff.gamesdk.util.LogDebugger;
import com.ff.gamesdk.util.ResourceUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 基础界面 最上层
 */
public class FFBaseActivity extends Activity {

	/**
	 * One pool of two threads is shared by every instance of every subclass, so long tasks from
	 * one screen can delay tasks from another; runnables run off the main thread and should report
	 * back through sendMessage.
	 */
	private static ExecutorService mThreadPool = Executors.newFixedThreadPool(2);
	/**
	 * Uses the runtime class name, so log lines show the subclass.
	 */
	protected String TAG = getClass().getSimpleName();
	public static final int REFRESH = 1;
	public static final int REFRESH_LIST = 5;
	public static final int SHOW_PROGRESS = 0;
	public static final int NETWORK_ERROR = 4;
	public static final int REMOVE_PROGRESS = 3;
	public static final int UPDATE_UI = 6;
	public Context mContext;
	protected boolean startedFlag = false;
	/**
	 * runningFlag is true from onStart/onResume until onPause/onStop; destroyFlag is set in
	 * onDestroy and cleared in onStart, and mHandler drops every message while it is set.
	 */
	protected boolean runningFlag = true;
	protected boolean destroyFlag = false;
	protected boolean updateSomeFlag = false;
	/**
	 * Read once, at the end of init during onCreate; when true, setContentViewSize is skipped and
	 * the layout keeps its own size.
	 */
	protected boolean isFullActivity = false;//默认非全屏摸式
	protected boolean isSingleActivity = false;//默认非单独界面
	protected boolean processingFlag = false;
	private String mClassName;
	private int mLayoutResId;
	private static String mError = "Error";
	public RelativeLayout rootView;
	LinearLayout mShowPlant;
	TextView mShowText;
	/**
	 * Static and filled only by the first onCreate, so every subclass reads that same Resources
	 * object; getDrawableImg and getStringArray throw a NullPointerException if called before any
	 * onCreate.
	 */
	private static Resources mResources;
	protected LinearLayout ff_plate_content;
	protected RelativeLayout ff_web_parent_layout;
	
	protected LayoutInflater mLayoutInflater;

	/**
	 * Reflectively sets the framework's private mActivityInfo.screenOrientation to unspecified;
	 * returns true on success and false if the lookup or access throws.
	 */
	private boolean fixOrientation() {
		try {
			Field field = Activity.class.getDeclaredField("mActivityInfo");
			field.setAccessible(true);
			ActivityInfo o = (ActivityInfo) field.get(this);
			o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
			field.setAccessible(false);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private boolean isTranslucentOrFloating() {
		try {
			Class<?> styleableRClass = Class.forName("com.android.internal.R$styleable");
			Field windowField = styleableRClass.getField("Window");
			int[] styleableWindow = (int[]) windowField.get(null);
			this.obtainStyledAttributes(styleableWindow);
			Method isTranslucentOrFloatingMethod = ActivityInfo.class.getMethod("isTranslucentOrFloating", new Class[]{TypedArray.class});
			isTranslucentOrFloatingMethod.setAccessible(true);
			isTranslucentOrFloatingMethod.setAccessible(false);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return false;
	}

	public void callUpdateUI() {
		sendMessage(UPDATE_UI);
	}
	
	/**
	 * 异步处理
	 * 
	 * @param runnable
	 */
	protected void doAsync(Runnable runnable) {
		mThreadPool.execute(runnable);
	}

	/**
	 * 按钮返回按钮
	 */
	protected void doBack() {
		finish();
	}

	/**
	 * When this activity is added to a WebView as a JavaScript interface, page script can call
	 * this to open the FFSDK authentication dialog; any exception it throws is swallowed.
	 */
	@JavascriptInterface
	public void ff_openAuthReal() {
		try {
			FFSDK.ff_showAuthenticateDialog(this);
		} catch (Exception e) {
		}
	}

	protected int getColorId(String name) {
		// Appending "" turns a null name into the text "null" before lookup; each getXxxId helper
		// here resolves names through ResourceUtil against this activity.
		return ResourceUtil.getColorId(FFBaseActivity.this, name + "");
	}

	protected int getDrawableId(String name) {
		return ResourceUtil.getDrawableId(FFBaseActivity.this, name + "");
	}

	protected Drawable getDrawableImg(int id) {
		return mResources.getDrawable(id);
	}

	protected int getLayoutId(String name) {
		return ResourceUtil.getLayoutId(FFBaseActivity.this, name + "");
	}

	/**
	 * 获取控件id
	 */
	protected int getRId(String name) {
		return ResourceUtil.getId(FFBaseActivity.this, name + "");
	}

	protected String[] getStringArray(int id) {
		return mResources.getStringArray(id);
	}

	protected int getStringId(String name) {
		return ResourceUtil.getStringId(FFBaseActivity.this, name + "");
	}

	protected int getStyleId(String name) {
		return ResourceUtil.getStyleId(FFBaseActivity.this, name + "");
	}

	protected void handleFuncClick() {}

	protected void hideKeyboard(View view) {
		if (view != null) {
			InputMethodManager mInputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);// 隐藏输入法
			if (mInputManager != null) {
				if (mInputManager.isActive()) {
					mInputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
		}
	}

	protected void init() {
		// The layout is found by name rather than by id: the subclass's simple name, lowercased,
		// with its last eight characters (the length of "Activity") removed.
		mClassName = getClass().getSimpleName();
		LogDebugger.info(TAG, "onCreateView " + mClassName);
		// For FFLoginActivity, length 15 minus 8 gives 7, and "ffloginactivity".substring(0, 7)
		// gives the layout "fflogin"; a name shorter than eight characters makes substring throw,
		// which onCreate catches and prints.
		int position = mClassName.length() - "Activity".length();
		mLayoutResId = mResources.getIdentifier("" + mClassName.toLowerCase(Locale.ENGLISH).substring(0, position), "layout", getPackageName());
		mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// The layout's root must be a RelativeLayout or this cast throws; an unknown name gives id
		// 0, so inflate throws, again caught in onCreate.
		rootView = (RelativeLayout) mLayoutInflater.inflate(mLayoutResId, null, false);
		setContentView(rootView);
		// The bar is inflated against rootView only to get its layout params, then added last so
		// it sits centred above the screen's other children.
		mShowPlant = (LinearLayout) mLayoutInflater.inflate(getLayoutId("ff_bar_layout"), rootView, false);
		mShowText = (TextView) mShowPlant.findViewById(getRId("ff_txt_bar"));//init TextBar
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(mShowPlant.getLayoutParams());
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mShowPlant.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A click reloads data while the bar is shown, as its error text asks ("tap to
				// retry"); a hidden bar takes no clicks.
				if (mShowPlant.getVisibility() == View.VISIBLE) {
					onPrepareData();
				}
			}
		});
		// INVISIBLE hides the bar but keeps its space; SHOW_PROGRESS and NETWORK_ERROR messages
		// make it visible again.
		mShowPlant.setVisibility(View.INVISIBLE);
		rootView.addView(mShowPlant, layoutParams);
		// setContentViewSize expects ff_plate_content in the inflated layout.
		if(!isFullActivity){
			setContentViewSize();
		}
	}
	
	/**
	 * 按SDK配置设置横竖屏
	 */
	public void initScreenOrientation() {
		// Any value other than "landscape" selects sensor portrait.
		setRequestedOrientation(FFSDK.FFScreenOrientation.equals("landscape") ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;

		if (mResources == null) {
			mResources = getResources();
		}
		// init runs inside try/catch, so layout errors are printed and onCreate still returns.
		initScreenOrientation();//sensor 横竖屏
		try {
			init();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onDestroy() {
		super.onDestroy();
		destroyFlag = true;
		LogDebugger.info(TAG, "onDestroy " + mClassName);
		System.gc();
	}
	
	protected void onHandleMessage(Message msg) {}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key event is consumed because this returns true; only back acts, calling doBack,
		// which finishes by default, and no key reaches the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doBack();
		}
		return true;
	}

	public void onPause() {
		super.onPause();
		runningFlag = false;
		LogDebugger.info(TAG, "onPause " + mClassName);
	}
	
	/**
	 * 点击显示中的加载条时调用，供子类加载数据
	 */
	public void onPrepareData() {}
	
	protected void onRefresh() {}
	
	protected void onRefreshList() {}
	
	public void onRefreshTopbar() {}
	
	public void onResume() {
		super.onResume();
		LogDebugger.info(TAG, "onResume " + mClassName + " updateSomeFlag " + updateSomeFlag);
		runningFlag = true;
		// updateSomeFlag is raised with setUpdateSome; the base onUpdateSomeData clears it, so an
		// override that skips super runs again on each resume.
		if (updateSomeFlag) {
			onUpdateSomeData();
		}
	}
	
	public void onStart() {
		super.onStart();
		runningFlag = true;
		destroyFlag = false;
		startedFlag = true;
		LogDebugger.info(TAG, "onStart " + mClassName);
	}
	
	public void onStop() {
		super.onStop();
		runningFlag = false;
		LogDebugger.info(TAG, "onStop " + mClassName);
	}
	
	public void onUpdateSomeData() {
		updateSomeFlag = false;
	}
	
	protected final void removeMessages(int what) {
		mHandler.removeMessages(what);
	}

	public void sendBroadcastUpdateUI() {
		Intent broadcastIntent = new Intent("FF_BROADCAST_UPDATE_UI");
		BroadcastUtil.sendBroadcast(mContext, broadcastIntent);
	}
	
	public final void sendMessage(int what) {
		// mHandler takes the looper of the thread that builds the activity, the main thread, so
		// these can be called from pool threads and the hooks still run on the main thread.
		mHandler.sendMessage(mHandler.obtainMessage(what));
	}
	
	protected final void sendMessage(int what, int arg1, int arg2) {
		mHandler.sendMessage(mHandler.obtainMessage(what, arg1, arg2));
	}
	
	protected final void sendMessage(int what, int arg1, int arg2, Object obj) {
		mHandler.sendMessage(mHandler.obtainMessage(what, arg1, arg2, obj));
	}

	protected final void sendMessage(int what, Object obj) {
		mHandler.sendMessage(mHandler.obtainMessage(what, obj));
	}

	protected final void sendMessageDelayed(int what, int arg1, int arg2, long delayMillis) {
		mHandler.sendMessageDelayed(mHandler.obtainMessage(what, arg1, arg2), delayMillis);
	}

	protected final void sendMessageDelayed(int what, long delayMillis) {
		mHandler.sendMessageDelayed(mHandler.obtainMessage(what), delayMillis);
	}
	
	protected final void sendMessageDelayed(int what, Object obj, long delayMillis) {
		mHandler.sendMessageDelayed(mHandler.obtainMessage(what, obj), delayMillis);
	}

	protected void setContentViewSize() {
		// When FFSDK.layoutW and layoutH are both 200, FFSDK.initLayoutWH is called first with
		// this activity; the panel then gets that fixed size, centred.
		if (FFSDK.layoutW == 200 && FFSDK.layoutH == 200) {
			FFSDK.initLayoutWH(this);
		}
		//初始的包裹在外层的View
		ff_plate_content = (LinearLayout) findViewById(getRId("ff_plate_content"));
		ff_web_parent_layout = (RelativeLayout) findViewById(getRId("ff_web_parent_layout"));
		//设置size
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(FFSDK.layoutW, FFSDK.layoutH);
		rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
		// ff_plate_content must exist in the layout or findViewById returns null and this throws;
		// it receives RelativeLayout params, so its parent is expected to be a RelativeLayout.
		ff_plate_content.setLayoutParams(rlp);
	}
	
	protected void setUpdateSome(boolean flag) {
		updateSomeFlag = flag;
	}
	
	protected void showKeyBoard(View view) {
		if (view != null) {
			InputMethodManager mInputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);// 显示输入法
			if (mInputManager != null) {
				if (mInputManager.isActive()) {
					mInputManager.showSoftInput(view, 0);
				}
			}
		}
	}
	
	public void updateUI() {
		onRefreshTopbar();
	}

	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// After onDestroy every message, including delayed ones still queued, is ignored until
			// onStart clears the flag.
			if (destroyFlag)
				return;
			switch (msg.what) {
			case REFRESH:
				onRefresh();
				return;
			case REFRESH_LIST: // 刷新列表
				onRefreshList();
				return;
			case SHOW_PROGRESS: // 进度条-等待
				if (mShowPlant == null) {
					return;
				}
				mShowPlant.setVisibility(View.VISIBLE);
				mShowText.setText(getStringId("ff_string_wait"));
				break;
			case REMOVE_PROGRESS:
				processingFlag = false;
				if (mShowPlant != null) {
					// Removing a pending SHOW_PROGRESS stops a delayed show sent earlier from
					// raising the bar after the work has ended.
					mHandler.removeMessages(SHOW_PROGRESS);
					mShowPlant.setVisibility(View.INVISIBLE);
				}
				break;
			case NETWORK_ERROR: //网络错误
				if (mShowPlant == null) {
					return;
				}
				// The bar stays visible with the error text, and a click on it calls onPrepareData
				// so the subclass can reload.
				mShowPlant.setVisibility(View.VISIBLE);
				mShowText.setVisibility(View.VISIBLE);
				mShowText.setText(getStringId("ff_string_wait_error"));
				break;
			case UPDATE_UI: // 刷新TOPBAR-UI
				updateUI();
				return;
			default:
				// Any other code, such as a subclass's own constant, goes to onHandleMessage;
				// subclass codes must avoid 0, 1, 3, 4, 5 and 6.
				onHandleMessage(msg);// 提供给子类重写
				return;
			}
		}
	};

}
