/*
 * A full-screen splash dialog that shows a configured image, then reports initialization success
 * after an upgrade-check request finishes. onCreate inflates the layout, sizes the window to the
 * screen, and loads the splash image through ImageLoader, falling back to the bundled logo. It
 * also hides the keyboard and makes the dialog non-cancelable. On attach, the app's version name
 * and code are posted asynchronously, and either outcome schedules MSG_SUCCESS two seconds later.
 * When the handler receives it, and only while the static hasShowDialog is true, it calls the
 * static callback and closes the dialog. The activity, callback and flag are static, so all
 * instances share them.
 */
package com.ff.gamesdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.ff.gamesdk.FFSDK;
import com.ff.gamesdk.base.FFBaseDialog;
import com.ff.gamesdk.callback.FFInitCallback;
import com.ff.gamesdk.model.SdkConfigModel;
import com.ff.gamesdk.network.FFPostRequest;
import com.ff.gamesdk.network.FFRequestExecutor;
import com.ff.gamesdk.network.RequestConstant;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.ff.gamesdk.util.ImageLoaderUtil;
import com.ff.gamesdk.util.LogDebugger;
import com.ff.gamesdk.util.ManifestUtil;
import com.ff.gamesdk.util.ResourceUtil;
import com.ff.gamesdk.util.StringUtils;

import java.util.Map;

public class FFSplashDialog extends FFBaseDialog {
	private static final String TAG =" FFSplashDialog";
	/**
	 * Static: the constructor and setFFInitCallback both overwrite it, so the latest assignment
	 * decides who gets onSuccess.
	 */
	public static FFInitCallback mCallback;
	/**
	 * Static, set by the latest constructor call; the resource helpers and the keyboard and
	 * version lookups all resolve through it.
	 */
	public static Activity act;
	/**
	 * Set by show() and cleared here by doClose(). While it is true, another show() dismisses
	 * instead; while it is false, MSG_SUCCESS is ignored.
	 */
	public static boolean hasShowDialog = false;
	final int MSG_SUCCESS = 2000;

	ImageView ff_img_splash ;
	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param theme
	 * @param callback
	 */
	public FFSplashDialog(Activity context, int theme, FFInitCallback callback) {
		super(context, theme);
		act = context;

		/**
		 * 设置父类
		 */
		this.setOwnerActivity(act);
		mCallback = callback;
	}

	private void hideKeyboard(View view){
		if(view != null && act != null){
			InputMethodManager imm = (InputMethodManager)act.getSystemService(Context.INPUT_METHOD_SERVICE);
			if(imm != null){
				// The hide call is made only when an input method is active.
				if(imm.isActive()){
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
		}
	}
	
	private void init(View root) {
		ff_img_splash = (ImageView) root.findViewById(getRId("ff_img_splash"));
		final SdkConfigModel sdkConfig = FFSDK.getSdkConfig(act);		
		// With no config, or a splash address that StringUtils.isNull(..., true) rejects, the
		// bundled logo is shown and no download starts.
		if(sdkConfig == null || StringUtils.isNull(sdkConfig.getSplash_screen(),true)){	
			ff_img_splash.setImageResource(getDrawableId("ff_logo_bg"));
			return ;
		}
		try {
			// Cleared before the asynchronous load. Load failure, cancellation and a thrown
			// exception all fall back to the logo.
			ff_img_splash.setImageBitmap(null);
			ImageLoaderUtil.init(act);
			// Unescapes slashes and trims, so " a\/b.png " becomes "a/b.png".
			String url = sdkConfig.getSplash_screen().replace("\\/", "/").trim();
			ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {
						if(ff_img_splash != null){
							ff_img_splash.setImageResource(getDrawableId("ff_logo_bg"));
						}
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// A null bitmap leaves the cleared image empty.
					if(loadedImage != null){
						if(ff_img_splash != null){
							ff_img_splash.setImageBitmap(loadedImage);
						}
				
					}
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					
					if(ff_img_splash != null){
						ff_img_splash.setImageResource(getDrawableId("ff_logo_bg"));
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			if(ff_img_splash != null){
				ff_img_splash.setImageResource(getDrawableId("ff_logo_bg"));
			}
		}
	}

	public static void setFFInitCallback(FFInitCallback callback){
		mCallback = callback;
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}

	public void doClose() {
		// Cleared before dismissing, so a later show() can display a splash again.
		hasShowDialog = false;
		dismiss();
	}

	/**
	 * 获得资源Color
	 * 
	 * @param key
	 * @return
	 */
	protected int getColorId(String key) {
		return ResourceUtil.getColorId(act, key + "");
	}

	/**
	 * 获得资源drawable
	 * 
	 * @param key
	 * @return
	 */
	protected int getDrawableId(String key) {
		return ResourceUtil.getDrawableId(act, key + "");
	}

	/**
	 * 获得资源Layout
	 * 
	 * @param key
	 * @return
	 */
	protected int getLayoutId(String key) {
		return ResourceUtil.getLayoutId(act, key + "");
	}

	/**
	 * 获得资源RId
	 * 
	 * @param key
	 * @return
	 */
	protected int getRId(String key) {
		return ResourceUtil.getId(act, key + "");
	}

	/**
	 * 获得资源String
	 * 
	 * @param key
	 * @return
	 */
	protected int getStringId(String key) {
		return ResourceUtil.getStringId(act, key + "");
	}

	/**
	 * 获得资源Style
	 * 
	 * @param key
	 * @return
	 */
	protected int getStyleId(String key) {
		return ResourceUtil.getStyleId(act, key + "");
	}

	@Override
	protected void initWH(Context context) {

		// The same 200 by 200 value marks an unmeasured layout size.
		if (FFSDK.layoutW == 200 && FFSDK.layoutH == 200) {
			FFSDK.initLayoutWH(context);
		}

		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Uses the full screen size rather than the layout size. The log line prints the layout
		// size, not the size applied.
		lp.width = FFSDK.screenW; // 设置宽度
		lp.height = FFSDK.screenH;
		LogDebugger.info("initWH", "w "+FFSDK.layoutW+"h " + FFSDK.layoutH);
		lp.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(lp);
	}
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		/**
		 * 检查版本更新
		 */
		String datastr = "version=v" + ManifestUtil.getApkVersionName(act) + "&vercode=" + ManifestUtil.getApkVersionCode(act);

		LogDebugger.println("registerGame upgradeStr " + datastr);
		FFPostRequest request = new FFPostRequest(RequestConstant.getUpgradeUrl(), "" + datastr) {
			@Override
			protected void onFailure(Map<?, ?> map) {
				// Success and failure both schedule the same message 2000 ms later. The response
				// map is not read, so the splash stays at least two seconds after the reply.
				sendMessageDelayed(MSG_SUCCESS, 2000L);
			}

			@Override
			protected void onSuccess(Map<?, ?> map) {
				sendMessageDelayed(MSG_SUCCESS, 2000L);
			}
		};

		FFRequestExecutor.doAsync(request);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = factory.inflate(ResourceUtil.getLayoutId(act, "ff_dialog_splash"), null);
		super.setContentView(view);
		// initWH uses getWindow(), and here it runs after the content is set.
		initWH(act);
		init(view);
		hideKeyboard(view);
        //设置对话框不可取消
        this.setCancelable(false);
	}

	@Override
	protected void onHandleMessage(Message msg) {
		// Without the flag, for example after doClose(), a late MSG_SUCCESS neither calls back nor
		// dismisses.
		if(!hasShowDialog){
			return ;
		}
		if(msg.what == MSG_SUCCESS){
			// The callback runs before doClose(); it is static, so the most recent constructor or
			// setFFInitCallback call decides who is told.
			if(mCallback != null){
				mCallback.onSuccess();
			}
			doClose();
		}
	}

	@Override
	public void show() {

		LogDebugger.println(TAG + " hasShowDialog=" + hasShowDialog);
		// Unlike the password dialog, an exception from super.show() is not caught here.
		if (!hasShowDialog) {
			hasShowDialog = true;
			super.show();
		} else {
			dismiss();
		}
	}

}
