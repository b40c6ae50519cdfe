/*
 * Base dialog that prepares a non-cancelable wait dialog from ff_bar_layout and drives it through
 * messages to a main-looper handler, so progress can be shown or hidden from any thread. onCreate
 * and dismiss call FFSDK.setMIShow with false and then true around the dialog's visible life, and
 * onStop dismisses the wait dialog. Subclasses size the window with initWH or initWarpWH and route
 * their own message codes through onHandleMessage.
 */
package com.ff.gamesdk.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.ff.gamesdk.FFSDK;
import com.ff.gamesdk.util.LogDebugger;
import com.ff.gamesdk.util.ResourceUtil;
import com.ff.gamesdk.util.ToastUtil;

/**
 * 基础对话框 最上层
 */
public abstract class FFBaseDialog extends Dialog {

	public static final int REMOVE_PROGRESS = 1;
	public static final int SHOW_PROGRESS = 0;
	protected LayoutInflater factory;
	public Activity act;
	protected Dialog mProgressDialog;
	protected boolean processingFlag = false;
	protected String waitStr = "";

	protected FFBaseDialog(Context context, int theme) {
		super(context, theme);
		// Any failure here is swallowed, so fields set after the failing step keep their defaults;
		// a context that is not an Activity leaves act null while the other fields are already
		// set.
		try {
			factory = LayoutInflater.from(context);
			waitStr = context.getString(ResourceUtil.getStringId(context, "ff_string_wait"));
			mProgressDialog = new Dialog(context, ResourceUtil.getStyleId(context, "ff_style_dialog_wait"));
			mProgressDialog.setContentView(ResourceUtil.getLayoutId(context, "ff_bar_layout"));
			mProgressDialog.setCancelable(false);
			act = (Activity) context;
		} catch (Exception e) {
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		FFSDK.setMIShow(true);
	}
	
	/**
	 * Same JavaScript entry as in the activity, but passes act, which is null when the context was
	 * not an Activity; exceptions are swallowed.
	 */
	@JavascriptInterface
	public void ff_openAuthReal() {
		try {
			FFSDK.ff_showAuthenticateDialog(act);
		} catch (Exception e) {
		}
	}

	/**
	 * Gives the window FFSDK's shared width and height, centred; as in the activity, both values
	 * at 200 first trigger FFSDK.initLayoutWH with this context.
	 */
	protected void initWH(Context context) {
		if (FFSDK.layoutW == 200 && FFSDK.layoutH == 200) {
			FFSDK.initLayoutWH(context);
		}
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = FFSDK.layoutW;
		layoutParams.height = FFSDK.layoutH;
		LogDebugger.info("initWH", "w " + FFSDK.layoutW + "h " + FFSDK.layoutH);
		layoutParams.gravity = Gravity.CENTER;
		window.setAttributes(layoutParams);
	}

	/**
	 * Same width as initWH, but the height wraps the content.
	 */
	protected void initWarpWH(Context context) {
		if (FFSDK.layoutW == 200 && FFSDK.layoutH == 200) {
			FFSDK.initLayoutWH(context);
		}
		Window window = getWindow();
		WindowManager.LayoutParams layoutParams = window.getAttributes();
		layoutParams.width = FFSDK.layoutW;
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		layoutParams.gravity = Gravity.CENTER;
		window.setAttributes(layoutParams);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with dismiss, which sets it back to true; hiding the dialog without dismissing it
		// leaves it false.
		FFSDK.setMIShow(false);
	}
	
	protected void onHandleMessage(Message msg) {}
	
	protected void onNetworkError() {
		ToastUtil
				.showToast(getContext(), ResourceUtil.getStringId(getContext(), "ff_string_networkerrorinfo"), Toast.LENGTH_LONG);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		try {
			// Dismissing the wait dialog here keeps it from outliving this dialog; errors are only
			// printed.
			mProgressDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected final void removeMessages(int what) {
		mHandler.removeMessages(what);
	}

	public final void sendMessage(int what) {
		mHandler.sendMessage(mHandler.obtainMessage(what));
	}

	public final void sendMessage(int what, Object obj) {
		mHandler.sendMessage(mHandler.obtainMessage(what, obj));
	}

	public final void sendMessageDelayed(int what, long delayMillis) {
		mHandler.sendMessageDelayed(mHandler.obtainMessage(what), delayMillis);
	}
	
	/**
	 * Bound to the main looper, so sendMessage may be called from background threads and handling
	 * still runs on the UI thread.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper()) {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_PROGRESS:
				try {
					if (mProgressDialog != null) { //避免异常
						mProgressDialog.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case REMOVE_PROGRESS:
				try {
	                processingFlag = false;
	                // Clearing a queued SHOW_PROGRESS stops a delayed show from appearing after
	                // the work has finished; hide keeps the wait dialog for the next show.
	                mHandler.removeMessages(SHOW_PROGRESS);
	                if (mProgressDialog != null) {
	                    mProgressDialog.hide();
	                }
	            } catch (Exception e) {
	                e.printStackTrace();
	            }
				break;
			default:
				// Codes other than 0 and 1 go to onHandleMessage for subclasses.
				onHandleMessage(msg);
				break;
			}
		}
	};
}
