/*
 * Shows a notice web page inside a dialog whose top bar carries a close button and a title.
 * onCreate fills the WebView from the account model when one was passed, otherwise from the title
 * and url keys of the SDK config's game notice JSON. The inner WebViewClient keeps http and https
 * navigation in the same view and posts progress messages through the base dialog's sendMessage.
 * The static hasShowDialog flag lets show() display at most one notice, since nothing here resets
 * it. Every dismiss with a non-null callback hands control to FFSDK.ff_loginNoticeView.
 */
package com.ff.gamesdk.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ff.gamesdk.FFSDK;
import com.ff.gamesdk.base.FFBaseDialog;
import com.ff.gamesdk.callback.FFLoginCallback;
import com.ff.gamesdk.model.FFAccountModel;
import com.ff.gamesdk.model.SdkConfigModel;
import com.ff.gamesdk.util.JsonUtils;
import com.ff.gamesdk.util.LogDebugger;
import com.ff.gamesdk.util.ResourceUtil;
import com.ff.gamesdk.util.StringUtils;
import com.ff.gamesdk.widget.TopBarView;

@SuppressLint("SetJavaScriptEnabled")
public class FFNoticeDialog extends FFBaseDialog implements android.view.View.OnClickListener {
	protected final String TAG = FFNoticeDialog.class.getName();
	protected Activity act;
	/**
	 * Static, so it is shared by all instances; show() sets it true on the first call and this
	 * class never sets it back.
	 */
	public static boolean hasShowDialog;
	private FFLoginCallback callback;
	private FFAccountModel mAccount;
	public static boolean isHasShowDialog() {
		return FFNoticeDialog.hasShowDialog;
	}

	public static void setHasShowDialog(boolean hasShowDialog) {
		FFNoticeDialog.hasShowDialog = hasShowDialog;
	}

	public FFNoticeDialog(Activity act, int theme,FFAccountModel mAccount, FFLoginCallback callback) {
		super(act, theme);
		this.act = act;
		this.callback = callback;
		this.mAccount = mAccount;
		this.setOwnerActivity(act);
		this.setCanceledOnTouchOutside(false);
	}
	/**
	 * Package-private because the inner client's onReceivedError loads the error page into this
	 * view.
	 */
	WebView ff_web_show;
	private TopBarView ff_top_bar_view;
/**
 * Runs the close first and then calls FFSDK.ff_loginNoticeView, both after a close-button click
 * and when show() rejects a repeat. Any exception from that call is ignored.
 */
@Override
	public void dismiss() {
		super.dismiss();
		try {
			if (callback != null)
				FFSDK.ff_loginNoticeView(act, callback);
		} catch (Exception e) {

		}
		
	}

	public Activity getAct() {
		return act;
	}

	protected int getColorId(String colorName) {
		return ResourceUtil.getColorId(act, "" + colorName);
	}

	protected int getDrawableId(String drawableName) {
		return ResourceUtil.getDrawableId(act, "" + drawableName);
	}

	protected int getId(String idName) {
		return ResourceUtil.getId(act, "" + idName);
	}

	protected int getLayoutId(String layoutName) {
		return ResourceUtil.getLayoutId(act, "" + layoutName);
	}

	protected int getStringId(String stringName) {
		return ResourceUtil.getStringId(act, "" + stringName);
	}

	protected int getStyleId(String styleName) {
		return ResourceUtil.getStyleId(act, "" + styleName);
	}

	@Override
	protected void initWH(Context context) {
		// When both sizes still equal 200, FFSDK.initLayoutWH is called before they are read, so
		// the window takes whatever sizes it stores.
		if (FFSDK.layoutW == 200 && FFSDK.layoutH == 200) {
			FFSDK.initLayoutWH(act);
		}
		Window dialogWindow = this.getWindow();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		p.width = FFSDK.layoutW;
		p.height = FFSDK.layoutH;
		p.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(p);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void onClick(View view) {
		int res;
		// The id is looked up by resource name on each click and compared with the clicked view's
		// id.
		res = getId("ff_close_layout");
		if (view.getId() == res) {
			dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId("ff_dialog_notice"));
		initWH(getContext());
		try {
			// Everything up to the end of the block runs inside the try. If either view is
			// missing, the later dereference throws, and the catch dismisses the dialog.
			ff_top_bar_view = (TopBarView) findViewById(getId("ff_top_bar_view"));
			ff_web_show = (WebView) findViewById(getId("ff_web_show"));
			if (ff_top_bar_view != null) {
				ff_top_bar_view.getFf_close_layout().setVisibility(View.VISIBLE);
				ff_top_bar_view.getFf_close_layout().setOnClickListener(this);
			}
			WebSettings webSettings = ff_web_show.getSettings();
			webSettings.setSavePassword(false);//不保存密码
			webSettings.setSaveFormData(false);//不保存表单数据
			webSettings.setSupportZoom(false);//不支持缩放
			webSettings.setJavaScriptEnabled(true);
			webSettings.setSupportMultipleWindows(true);
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
			webSettings.setDomStorageEnabled(true);
			// Page scripts can call this dialog's @JavascriptInterface methods, here only
			// openBrowser, through a global object named ffsdk.
			ff_web_show.addJavascriptInterface(this, "ffsdk");
			ff_web_show.setWebViewClient(new MyWebViewClient());
			ff_web_show.setWebChromeClient(new MyWebChromeClient());
			ff_web_show.setHorizontalScrollBarEnabled(false);//水平不显示小方块
			ff_web_show.setVerticalScrollBarEnabled(false); //垂直不显示小方块
			ff_web_show.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
			ff_web_show.setScrollbarFadingEnabled(false);
			// The account's title and URL take priority. The config notice is read only when no
			// account was supplied.
			if(mAccount!=null){
				String title = mAccount.getTitle();
				String url= mAccount.getUrl();
				if (!StringUtils.isNull(title)) {
					// An empty title falls back to the ff_string_inform_notice string resource. An
					// empty URL leaves the WebView blank.
					ff_top_bar_view.getFf_topbar_txt_title().setText(title);
				} else {
					ff_top_bar_view.getFf_topbar_txt_title().setText(getStringId("ff_string_inform_notice"));
				}
				if (!StringUtils.isNull(url)) {
					ff_web_show.loadUrl(url);
				}
			}else{
				// If the config is null or its notice is empty, neither the title nor the page is
				// set.
				SdkConfigModel sdkConfig = FFSDK.getSdkConfig(act);
				if (sdkConfig != null) {
					String gamenotice = sdkConfig.getGame_notice();
					if (!StringUtils.isNull(gamenotice)) {
						String title = JsonUtils.getValue(gamenotice, "title");
						String url = JsonUtils.getValue(gamenotice, "url");
						if (!StringUtils.isNull(title)) {
							ff_top_bar_view.getFf_topbar_txt_title().setText(title);
						} else {
							ff_top_bar_view.getFf_topbar_txt_title().setText(getStringId("ff_string_inform_notice"));
						}
						if (!StringUtils.isNull(url)) {
							ff_web_show.loadUrl(url);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			dismiss();
		}
	}

	@Override
	protected void onHandleMessage(Message msg) {
		super.onHandleMessage(msg);
	}

/**
 * Called from page JavaScript as ffsdk.openBrowser(url). It hands the URL to another app through a
 * VIEW intent in the BROWSABLE category.
 */
@JavascriptInterface
	public void openBrowser(String url) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(url));
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			// Clearing the component and the selector leaves resolution to the URL data and the
			// category alone.
			intent.setComponent(null);
			intent.setSelector(null);
			act.startActivity(intent);
		} catch (Exception e) {
			// A failed launch, for example when no app handles the URL, is only printed and the
			// dialog stays open.
			e.printStackTrace();
		}

	}
	private class MyWebChromeClient extends WebChromeClient {

		/**
		 * Left empty, so a page calling window.close() does not close this dialog.
		 */
		@Override
		public void onCloseWindow(WebView window) {

		}
	}
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			Uri muri = Uri.parse(url);
			String scheme = muri.getScheme();
			// Returning true in both branches means the WebView never follows a link by itself.
			// http and https URLs are reloaded here explicitly.
			if (url.startsWith("http:") || url.startsWith("https:")) {
				view.loadUrl(url);
				return true;
			}
			// Other schemes are swallowed
			return true;
		}


		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}


		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Pairs with the SHOW_PROGRESS sent in onPageStarted. The base dialog's message
			// handling acts on both.
			sendMessage(REMOVE_PROGRESS);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			LogDebugger.info(TAG, "onPageStarted " + url);
			sendMessage(SHOW_PROGRESS);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// Removes the progress indicator and replaces the failed page with a static inline
			// HTML message.
			sendMessage(REMOVE_PROGRESS);
			ff_web_show.loadData(
					"<html><head><meta content=\"text/html; charset=utf-8\" http-equiv=\"Content-Type\" /></head><body style='text-align:center;line-height:300px;'>网络连接超时，请检查网络或稍候再试！</body></html>",
					"text/html; charset=UTF-8", "UTF-8");
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// Any certificate error cancels the request, so the page does not load.
			handler.cancel();
		}

	}
@Override
	public void show() {
		// Only the first call across all instances opens the dialog. Later calls go to dismiss(),
		// which still runs the callback chain.
		LogDebugger.println(TAG + " hasShowDialog=" + isHasShowDialog());
		if (!isHasShowDialog()) {
			setHasShowDialog(true);
			try {
				super.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			dismiss();
		}
	}

}
