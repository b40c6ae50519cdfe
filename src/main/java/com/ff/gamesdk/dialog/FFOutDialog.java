/*
 * Exit-confirmation dialog with an optional promotional image, a quit button and a keep-playing
 * button. onCreate inflates the layout, sizes the window, then init reads the img and url keys
 * from the SDK config's quit JSON. Clicking the image opens that url in an FFWebFullDialog. The
 * activity and quit callback are static, so each constructor or setter call replaces them for
 * every instance. show() sets the static hasShowDialog flag, and only doClose clears it.
 */
package com.ff.gamesdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Process;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;

import com.ff.gamesdk.FFSDK;
import com.ff.gamesdk.base.FFBaseDialog;
import com.ff.gamesdk.callback.FFQuitCallback;
import com.ff.gamesdk.mi.QTMIViewManager;
import com.ff.gamesdk.model.SdkConfigModel;
import com.ff.gamesdk.util.ImageLoaderUtil;
import com.ff.gamesdk.util.JsonUtils;
import com.ff.gamesdk.util.LogDebugger;
import com.ff.gamesdk.util.ResourceUtil;
import com.ff.gamesdk.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FFOutDialog extends FFBaseDialog {
	private static final String TAG = " FFOutDialog";
	/**
	 * A plain dismiss() leaves this true, so a later show() closes the dialog again instead of
	 * showing it, until doClose runs.
	 */
	public static boolean hasShowDialog = false;
	private ImageView ff_img_out;
	String e_url = "";
	String e_pic = "";
	/**
	 * Guards the quit button against repeated taps. It is reset when the window attaches and after
	 * each quit has been handled.
	 */
	boolean isPressed = false;
	
	private Button ff_btn_out_game_btn;
	private Button ff_btn_while_play_btn;
	/**
	 * Every resource lookup below resolves against this static activity, which is the last one
	 * given to the constructor or to setMainActivity.
	 */
	public static Activity act;
	
	public static FFQuitCallback mFFQuitCallback;
	
	public FFOutDialog(Activity act, int theme,FFQuitCallback mQuitCallback) {
		super(act, theme);
		FFOutDialog.act = act;
		this.setOwnerActivity(act);
		mFFQuitCallback = mQuitCallback;
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
	}

	public void doClose() {
		hasShowDialog = false;
		dismiss();
	}
	
	private void hideKeyboard(View view) {
		if (view != null && act != null) {
			InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden only when the input method reports it is active, using the
			// window token of the inflated root.
			if (imm != null && imm.isActive()) {
				imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}

	private void init(View view) {
		ff_img_out = (ImageView) view.findViewById(getRId("ff_img_out"));
		ff_btn_while_play_btn = (android.widget.Button) view.findViewById(getRId("ff_btn_while_play_btn"));
		ff_btn_out_game_btn = (android.widget.Button) view.findViewById(getRId("ff_btn_out_game_btn"));
		SdkConfigModel sdkConfig = FFSDK.getSdkConfig(act);
		if (sdkConfig != null) {
			String exit = sdkConfig.getQuit();
			if (!StringUtils.isNull(exit)) {
				e_url = JsonUtils.getValue(exit, "url");
				e_pic = JsonUtils.getValue(exit, "img");
				if (!StringUtils.isNull(e_pic)) {
					try {
						ImageLoaderUtil.init(act);
						e_pic = e_pic.replace("\\", "").trim();
						ImageLoader.getInstance().displayImage(e_pic, ff_img_out);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// The image is clickable only when a non-empty url is configured.
				if (!StringUtils.isNull(e_url)) {
					ff_img_out.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							dismiss();
							FFWebFullDialog pd = new FFWebFullDialog(act, getStyleId("ff_style_dialog_login"), e_url);
							FFWebFullDialog.hasShowDialog = false;
							pd.show();
						}
					});
				}
			}
		}
		if (ff_btn_out_game_btn != null) {
			ff_btn_out_game_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// 防止多次点击
					if ((!isPressed)) {
						isPressed = true;
						QTMIViewManager.setMIDestroy();
						if(mFFQuitCallback != null) {
							mFFQuitCallback.onQuit();
						}else {
							if (act != null)
								act.finish();
							Process.killProcess(Process.myPid());
							System.exit(0);
						}
						dismiss();
						isPressed = false;
					}

				}
			});
		}

		if (ff_btn_while_play_btn != null) {
			ff_btn_while_play_btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dismiss();
				}
			});
		}

	}

	public static void setFFQuitCallback(FFQuitCallback mQuitCallback) {
		mFFQuitCallback = mQuitCallback;
	}
	
	public static void setMainActivity(Activity qtActivity) {
		act = qtActivity;
	}
	
	
    protected int getColorId(String colorName) {
        return ResourceUtil.getColorId(act, "" + colorName);
    }

    protected int getDrawableId(String drawableName) {
        return ResourceUtil.getDrawableId(act, "" + drawableName);
    }

    protected int getLayoutId(String layoutName) {
        return ResourceUtil.getLayoutId(act, "" + layoutName);
    }

	protected int getRId(String idName) {
		return ResourceUtil.getId(act, "" + idName);
	}

    protected int getStringId(String stringName) {
        return ResourceUtil.getStringId(act, "" + stringName);
    }

    protected int getStyleId(String styleName) {
        return ResourceUtil.getStyleId(act, "" + styleName);
    }

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Clears any press left from an earlier display, so the quit button works each time the
		// dialog is attached.
		isPressed = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is inflated with the base dialog's inflater so init can look up child views
		// on the returned root.
		View view = factory.inflate(getLayoutId("ff_out_layout"), null);
		super.setContentView(view);
		initWH(act);
		init(view);
		hideKeyboard(view);
	}

	@Override
	protected void onHandleMessage(Message msg) {
		// Messages are handled only while the static flag marks the dialog as shown.
		if (!hasShowDialog) {
			return;
		}
		switch (msg.what) {
		case 0:
			break;
		}
	}

	@Override
	public void show() {
		LogDebugger.println(TAG + " hasShowDialog=" + hasShowDialog);
		// A first call shows the dialog. While the flag is still set, any call closes it instead.
		if (!hasShowDialog) {
			hasShowDialog = true;
			super.show();
		} else {
			dismiss();
		}
	}

}
