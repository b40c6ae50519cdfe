/*
 * Shows a web page in a dialog's WebView and exposes a JavaScript bridge named "ffsdk" through
 * which the page can read phone info, read and write the auto-login preference, switch account,
 * copy text, open other pages, and navigate or close the dialog. The bridge's navigation and close
 * calls, and the web clients' callbacks, do not touch the view directly; they post message codes
 * that onHandleMessage acts on. onHandleMessage drops every message while the static hasShowDialog
 * flag is false. MyWebViewClient keeps SDK-host http(s) links inside the view, hands other URLs to
 * the system, and drives the progress indicator. MyWebChromeClient turns page alerts into toasts
 * and page confirms into native dialogs.
 */
package com.ff.gamesdk.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;

import com.ff.gamesdk.FFSDK;
import com.ff.gamesdk.activity.FFWebActivity;
import com.ff.gamesdk.base.FFBaseDialog;
import com.ff.gamesdk.config.Config;
import com.ff.gamesdk.util.LogDebugger;
import com.ff.gamesdk.util.PhoneUtils;
import com.ff.gamesdk.util.ResourceUtil;
import com.ff.gamesdk.util.SPUtil;
import com.ff.gamesdk.util.ToastUtil;

import java.net.URLDecoder;

public class FFWebDialog extends FFBaseDialog{
	
	private final static String TAG = "FFWebDialog";
	
	private String url = "";
	/**
	 * Keeps the activity for resource lookups, bridge calls and starting intents; touching outside
	 * the dialog cancels it.
	 */
	public FFWebDialog(Activity act, int theme, String url) {
		super(act, theme);
		this.act = act;
		this.url = url;
		setOwnerActivity(act);
		setCanceledOnTouchOutside(true);		
			
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId("ff_dialog_web"));
		initWH(getContext());
		mWebView = (WebView) findViewById(getId("ff_web_show"));
		// Colour 0 is fully transparent, so the dialog's own background shows behind the page.
		mWebView.setBackgroundColor(0);
		WebSettings webSettings = mWebView.getSettings();
		// Passwords and form data are not saved and zoom is off; JavaScript and DOM storage stay
		// on because the page talks to the ffsdk bridge.
		webSettings.setSavePassword(false);
		webSettings.setSaveFormData(false);
		webSettings.setSupportZoom(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSettings.setDomStorageEnabled(true);
		String cacheDirPath = null;
		if (act != null) {
			// Database and app cache go under the app's files directory in "webcache"; this step
			// is skipped when no activity was given.
			cacheDirPath = act.getFilesDir().getAbsolutePath() + "/webcache";
			webSettings.setDatabasePath(cacheDirPath);
			webSettings.setAppCachePath(cacheDirPath);
			webSettings.setAppCacheEnabled(true);
		}
		// Every @JavascriptInterface method of this dialog becomes callable from the page as
		// window.ffsdk.
		mWebView.addJavascriptInterface(this, "ffsdk");
		mMyWebViewClient = new MyWebViewClient(this);
		mWebView.setWebViewClient(mMyWebViewClient);
		mMyWebChromeClient = new MyWebChromeClient(this);
		mWebView.setWebChromeClient(mMyWebChromeClient);		
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(false); 
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.setScrollbarFadingEnabled(false);
		mWebView.loadUrl(url);
		ff_scroll_web = (ScrollView)findViewById(getId("ff_scroll_web"));
	}
	@Override
	public void dismiss() {
		// The static flag is cleared only if the dialog was on screen, so a later show() opens a
		// dialog again instead of toggling it closed.
		if (isShowing()) {
			hasShowDialog = false;
		}
		super.dismiss();
		// The WebView is destroyed after the dialog closes, so this instance cannot load pages
		// again.
		if (mWebView != null) {
			mWebView.destroy();
		}
	}
	
	@Override
	protected void onHandleMessage(Message msg) {
		// Messages that arrive after the flag was cleared are ignored, for example a second
		// dismiss queued by a double back press.
		if(hasShowDialog == false){
			return;
		}
		switch(msg.what){
		case MSG_START_LOAD:
			if (mWebView != null) {
				mWebView.loadUrl(url);
			}
			break;
		case MSG_GO_BACK:
			doGoBack();
			break;
		case MSG_REFRESH:
			doRefresh();			
			break;
		case MESSAGE_DISMISS:
			// The progress indicator started by onPageStarted is removed first, so it does not
			// outlive the dialog.
			sendMessage(REMOVE_PROGRESS);
			dismiss();
			break;
		}		
	}
	
	/**
	 * Steps back through page history while there is any; on the first page it closes the dialog
	 * through the message queue instead.
	 */
	public void doGoBack(){
		if (mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			this.ff_closeWeb();
		}
	}
	
	public void doRefresh(){
		if (mWebView != null) {
			mWebView.reload();
		}
	}
	
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the whole dialog rather than stepping back through history; history
		// navigation is reached only through ff_goBack.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 用户点击返回键时关闭网页对话框
			sendMessage(MESSAGE_DISMISS);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	
	@Override
	public void show() {
		 LogDebugger.println("FFWebDialog hasShowDialog="+hasShowDialog);
		 // show() works as a toggle on the shared static flag: while it is set, this call
		 // dismisses instead of showing. If super.show() throws, the flag is reset so a later show
		 // can retry.
		 if(hasShowDialog == false){
			 hasShowDialog = true;
			 try{
				 super.show();
			 }catch(Exception e){
				 hasShowDialog = false;
			 }
		 }else{
			 dismiss();
		 }
	}
	
	
	/*-------------------------------------ffsdk-------------------------------------*/
	@JavascriptInterface
	public String getPhoneInfo(){
		// Bridge methods run on a WebView worker thread rather than the UI thread. For that
		// reason, navigation and closing below are posted as messages instead of touching the
		// view.
		return PhoneUtils.getPhoneInfo(this.act);
	}
	
	/**
	 * 获取是否自动登录配置
	 */
	@JavascriptInterface
	public boolean getIsAutoLogin(){
		// When the key has never been stored, the default is true.
		boolean isAutoLogin = SPUtil.getSP(act, "KEY_IS_AUTO_LOGIN", true);
		LogDebugger.println("getIsAutoLogin "+isAutoLogin);
		return isAutoLogin;
	}
	/**
	 * 设置是否自动登陆配置
	 */
	@JavascriptInterface
	public void setIsAutoLogin(boolean isAutoLogin){
		LogDebugger.println("setIsAutoLogin "+isAutoLogin);
		SPUtil.setSP(act, "KEY_IS_AUTO_LOGIN", isAutoLogin);
	}
	
	/**
	 * 切換賬號
	 */
	@JavascriptInterface
	public void ff_switchAccount(){
		FFSDK.ff_switchAccount(this.act);
	}
	
	/**
	 * 复制内容到剪切板
	 */
	@JavascriptInterface
	public boolean ff_clipboard(String content) {
		// Returns false if getting the clipboard service or setting its text throws.
		try {
			ClipboardManager cmb = (ClipboardManager) act
					.getSystemService(Context.CLIPBOARD_SERVICE);
			cmb.setText(content);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	@JavascriptInterface
	public void openFFWeb(String url_) {
		try {
			// Opens the URL in a separate activity, passing it under the "url" extra.
			Intent intent = new Intent(this.act, FFWebActivity.class);
			intent.putExtra("url", url_);
			this.act.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public void openBrowser(String url_) {
		try {
			// Hands the URL to whichever app handles ACTION_VIEW; a failure, such as no matching
			// app, is only printed.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url_));
			this.act.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@JavascriptInterface
	public void ff_closeWeb() {	
		sendMessage(MESSAGE_DISMISS);		
	}
	
	@JavascriptInterface
	public void ff_goBack(){
		sendMessage(MSG_GO_BACK);
	}
	
	@JavascriptInterface
	public void ff_refresh(){
		sendMessage(MSG_REFRESH);
	}
	/*-----------------------------------------------------------------------------------*/
	WebView mWebView;
	ScrollView ff_scroll_web;
	MyWebViewClient mMyWebViewClient;
	MyWebChromeClient mMyWebChromeClient;
	/**
	 * Static, so it is shared by every instance: one open dialog makes show() on any other
	 * instance dismiss that instance.
	 */
	public static boolean hasShowDialog  = false;
	final int MSG_START_LOAD = 200;
	final int MSG_GO_BACK = 201;
	final int MSG_REFRESH = 202;
	final int MESSAGE_DISMISS = 203;
	final int MESSAGE_LOAD_URL =204;
	
	Activity act;
	
	
	protected int getId(String name) {
		// Concatenating with "" turns a null name into the string "null" before the lookup.
		return ResourceUtil.getId(act, name+"");
	}
	
	protected int getColorId(String name) {
		return ResourceUtil.getColorId(act, name+"");
	}

	

	protected int getDrawableId(String name) {
		return ResourceUtil.getDrawableId(act, name+"");
	}
	
	protected int getStringId(String name) {
		return ResourceUtil.getStringId(act, name+"");
	}

	protected int getStyleId(String name) {
		return ResourceUtil.getStyleId(act, name+"");
	}
	
	protected int getLayoutId(String name) {
		return ResourceUtil.getLayoutId(act, name+"");
	}

	static class MyWebChromeClient extends WebChromeClient{
		
		final FFWebDialog dialog;
		MyWebChromeClient(FFWebDialog dialog){
			super();
			this.dialog = dialog;
		}
		
		@Override
		public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
			// The alert text becomes a toast. Cancelling the result releases the page's blocked
			// alert() call, and returning true suppresses WebView's own dialog.
			if (message != null) {
				 ToastUtil.showToast(dialog.act, message);
			}
			result.cancel();
			return true;
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				final JsResult result) {
			// Every exit resolves the result: OK confirms, while Cancel or backing out of the
			// dialog cancels. This way the page's confirm() always returns.
			new AlertDialog.Builder(view.getContext())
					.setTitle(ResourceUtil.getStringId(dialog.act,"ff_string_pls_confirm"))
					.setMessage(message)
					.setPositiveButton(android.R.string.ok,
							new AlertDialog.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									result.confirm();
								}
							})
					.setNeutralButton(android.R.string.cancel,
							new AlertDialog.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									result.cancel();
								}
							})
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface arg0) {
							result.cancel();
						}
					}).show();
			return true;
		}
		
		@Override
		public void onCloseWindow(WebView window) {
			// A page calling window.close() closes this dialog.
			dialog.sendMessage(dialog.MESSAGE_DISMISS);
		}
	}

	static class MyWebViewClient extends WebViewClient {
		
		final FFWebDialog dialog;
		MyWebViewClient(FFWebDialog dialog){
			super();
			this.dialog = dialog;
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Uri uri = Uri.parse(url);
			String scheme = uri.getScheme();
			// Only http or https links that Config.isSdkHost accepts load inside this view. Any
			// other URL, including other web sites, goes to the system, and true is returned in
			// every case.
			if ((url.startsWith("http:") || url.startsWith("https:")) && Config.isSdkHost(url, null)) {
				view.loadUrl(url);
				return true;
			}
			try {
				// 以下固定写法
				final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				// An sms link with a body, e.g. "sms:123?body=hi%20there", becomes ACTION_SENDTO
				// to "sms:123" with sms_body "hi there"; other URLs use plain ACTION_VIEW.
				String[] body = url.split("\\?body=");
				if (scheme.equalsIgnoreCase("sms") && body.length > 1) {
					Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(body[0]));
					smsIntent.putExtra("sms_body", URLDecoder.decode(body[1]));
					smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					view.getContext().startActivity(smsIntent);
				} else {
					view.getContext().startActivity(intent);
				}
			} catch (Exception e) {
				// 防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
				return true;// 没有安装该app时，返回true，表示拦截自定义链接，但不跳转，避免弹出上面的错误页面
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {		
			super.onPageFinished(view, url);		
			// Each finished page is scrolled back to the top of the surrounding scroll view.
			if (dialog.ff_scroll_web != null) {
				dialog.ff_scroll_web.scrollTo(0, 0);
			}
			dialog.sendMessage(REMOVE_PROGRESS);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			LogDebugger.info(FFWebDialog.TAG,"onPageStarted " +url);
			// Progress appears at every page start and is removed by onPageFinished or
			// onReceivedError.
			dialog.sendMessage(SHOW_PROGRESS);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// The failed page is replaced with inline HTML showing a network timeout message,
			// centred, with UTF-8 declared so the Chinese text renders.
			dialog.sendMessage(REMOVE_PROGRESS);
			String network = "网络连接超时，请检查网络或稍候再试！";
			String noNetwork = "<html><head>"
					+ "<meta content=\"text/html; charset=utf-8\" http-equiv=\"Content-Type\" />"
					+ "</head><body style='text-align:center;line-height:300px;'>"
					+ network + "</body></html>";
			dialog.mWebView.loadData(noNetwork, "text/html; charset=UTF-8", "UTF-8");
		}
		
		public void onReceivedSslError(WebView view,
				android.webkit.SslErrorHandler handler, SslError error) {
			// Cancelling stops the load of any page whose certificate fails validation.
			handler.cancel();
		}
		
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);	
		} 
		
	}
}
