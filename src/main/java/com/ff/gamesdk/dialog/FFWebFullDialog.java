/*
 * Shows a dialog that fills the screen with a WebView and loads the given URL. A token query
 * parameter is added when the URL's host matches a domain whitelist, built from the SDK config
 * plus one fixed host. Page scripts reach this dialog through the methods exposed as "ffsdk".
 * Those that touch the view (back, refresh, close) pass message codes to sendMessage, and
 * onHandleMessage acts on those codes. The static hasShowDialog flag lets only one instance show
 * at a time, and show and dismiss keep it in step. MyWebViewClient and MyWebChromeClient hold this
 * dialog and post the same codes.
 */
package com.ff.gamesdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.ClipboardManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.ff.gamesdk.FFSDK;
import com.ff.gamesdk.activity.FFWebActivity;
import com.ff.gamesdk.base.FFBaseDialog;
import com.ff.gamesdk.config.Config;
import com.ff.gamesdk.util.LogDebugger;
import com.ff.gamesdk.util.PhoneUtils;
import com.ff.gamesdk.util.ResourceUtil;
import com.ff.gamesdk.util.SPUtil;
import com.ff.gamesdk.util.StringUtils;

import java.net.URL;

import org.json.JSONArray;

/**
 * 通用全屏网页弹窗
 * */
public class FFWebFullDialog extends FFBaseDialog {
	private static final String TAG = "FFWebDialog";
	Activity act;
	private LinearLayout ff_web_full_layout;
	WebView mWebView;
	private String url = "";
	MyWebViewClient mMyWebViewClient;
	MyWebChromeClient mMyWebChromeClient;
	/**
	 * Shared by all instances: it is set by a show attempt and cleared when the showing dialog is
	 * dismissed or super.show throws, and onHandleMessage ignores every message while it is false.
	 */
	public static boolean hasShowDialog = false;
	
	/**
	 * Codes passed to sendMessage and switched on in onHandleMessage; MyWebChromeClient reads
	 * MESSAGE_DISMISS directly, so these fields are package-visible.
	 */
	final int MSG_START_LOAD = 200;
	final int MSG_GO_BACK = 201;
	final int MSG_REFRESH = 202;
	final int MESSAGE_DISMISS = 203;
	final int MESSAGE_LOAD_URL = 204;
	

	/**
	 * Domain entries for addUrlSuffix and Config.isSdkHost; it stays null until onCreate fills it.
	 */
	JSONArray Whitelists;

	public FFWebFullDialog(Activity context, int theme, String url) {
		super(context, theme);
		this.act = context;
		this.url = url;
		this.setOwnerActivity(act);
		// Touching the window outside the dialog cancels it.
		this.setCanceledOnTouchOutside(true);
	}

	@Override
	public void show() {
		LogDebugger.println(TAG + " hasShowDialog=" + hasShowDialog);
		// If another instance already holds the flag, this one dismisses itself instead of
		// showing; a failed super.show resets the flag so a later show can succeed.
		if(!hasShowDialog){
        	hasShowDialog = true; 
        	try {
				super.show();
			} catch (Exception e) {
				hasShowDialog = false;
			}
        }else{
        	this.dismiss();
		}
	}

	@Override
	public void dismiss() {
		// The flag is cleared only when this instance is showing, so dismissing a duplicate from
		// show's else branch does not release the slot held by the visible dialog.
		if (isShowing()) {
			hasShowDialog = false;
		}
		super.dismiss();
		// The WebView is destroyed on every dismiss, including the duplicate path in show.
		if (mWebView != null) {
			mWebView.destroy();
		}
	}

	public String addUrlSuffix(String url) {
		// Concatenation turns a null url into the string "null", which fails URL parsing and is
		// returned as is.
		String result = url + "";
		String host = "";
		try {
			URL myURL = new URL(result);
			host = myURL.getHost();
		} catch (Exception e) {
			e.printStackTrace();
		}
		boolean isWhiteUrl = false;
		if (Whitelists != null && !StringUtils.isNull(host)) {
			int count = Whitelists.length();
			for (int i = 0; i < count && !isWhiteUrl; i++) {
				String furl = "";
				try {
					// A non-string entry throws ClassCastException, which is caught, and that
					// entry is skipped.
					furl = (String) Whitelists.get(i);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!StringUtils.isNull(furl) && isHostInDomain(host, furl)) {
					isWhiteUrl = true;
				}
			}
		}
		if (isWhiteUrl) {
			// Matches "token" anywhere in the original URL, so text such as a path segment
			// containing it also blocks the append.
			if (url.indexOf("token") < 0) {
				// The fragment is cut off and re-attached after the parameter, so the token lands
				// in the query and not after '#'.
				String fragment = result.indexOf("#") < 0 ? "" : result.substring(result.indexOf("#"));
				result = result.substring(0, result.length() - fragment.length());
				if (result.indexOf("?") < 0) {
					result += "?token=";
				} else {
					result += "&token=";
				}
				result += Config.TOKEN;
				result += fragment;
			}
		}
		return result;
	}

	public static boolean isHostInDomain(String host, String domain) {
		String h = host.toLowerCase();
		String d = domain.trim().toLowerCase();
		if (d.startsWith(".")) {
			return h.endsWith(d) || h.equals(d.substring(1));
		}
		return h.equals(d) || h.endsWith("." + d);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(getLayoutId("ff_dialog_web_full"));
		initWH(getContext());
		
		try{
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.width = FFSDK.screenW;
			params.height = FFSDK.screenH;
		
			// conf0 is parsed as a JSON array of domains; if it is absent or fails to parse, an
			// empty array is used, and the fixed host is added in every case.
			if(FFSDK.getSdkConfig(act) != null){
				String conf0 = FFSDK.getSdkConfig(act).getConf0();
				if(!StringUtils.isNull(conf0)){
					try {
						Whitelists = new JSONArray(conf0);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			if(Whitelists == null) Whitelists = new JSONArray();
			Whitelists.put("api.gamehost.example");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		ff_web_full_layout = (LinearLayout) findViewById(getId("ff_web_full_layout"));
		mWebView = (WebView) findViewById(getId("ff_web_show"));
		try {
			// The WebView takes 4/5 of the screen width, e.g. 1080 gives 864, or half in
			// landscape, e.g. 2400 gives 1200. A tap on the surrounding layout therefore closes
			// the dialog.
			int width = FFSDK.screenW * 4 / 5;
			if("landscape".equals(FFSDK.FFScreenOrientation))width = FFSDK.screenW / 2;
			
			ViewGroup.LayoutParams params = mWebView.getLayoutParams();
			params.width = width;
			mWebView.setLayoutParams(params);
			
			// 设置遮罩层响应
			ff_web_full_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sendMessage(MESSAGE_DISMISS);
				}
			});
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		mWebView.setBackgroundColor(Color.TRANSPARENT);
		WebSettings settings = mWebView.getSettings();
		settings.setSavePassword(false);
		settings.setSaveFormData(false);
		settings.setSupportZoom(false);
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setDomStorageEnabled(true);
		if (act != null) {
			// Database and app-cache files share a "webcache" folder under the app's files
			// directory.
			String dir = act.getFilesDir().getAbsolutePath() + "/webcache";
			settings.setDatabasePath(dir);
			settings.setAppCachePath(dir);
			settings.setAppCacheEnabled(true);
		}

		// Every @JavascriptInterface method of this dialog becomes callable from page script as
		// window.ffsdk.
		mWebView.addJavascriptInterface(this, "ffsdk");
		mMyWebViewClient = new MyWebViewClient(this);
		mWebView.setWebViewClient(mMyWebViewClient);
		mMyWebChromeClient = new MyWebChromeClient(this);
		mWebView.setWebChromeClient(mMyWebChromeClient);
		mWebView.setHorizontalScrollBarEnabled(false); // 水平不显示滚动条
		mWebView.setVerticalScrollBarEnabled(false); // 垂直不显示滚动条
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.setScrollbarFadingEnabled(false);
		// Later navigations go through MyWebViewClient.shouldOverrideUrlLoading, which also
		// applies addUrlSuffix.
		mWebView.loadUrl(addUrlSuffix(url));
	}

	/**
	 * Each lookup resolves a resource name through ResourceUtil against act; name + "" turns null
	 * into "null".
	 */
	protected int getColorId(String name) {
		return ResourceUtil.getColorId(act, name + "");
	}

	protected int getDrawableId(String name) {
		return ResourceUtil.getDrawableId(act, name + "");
	}

	protected int getId(String name) {
		return ResourceUtil.getId(act, name + "");
	}

	protected int getLayoutId(String name) {
		return ResourceUtil.getLayoutId(act, name + "");
	}

	protected int getStringId(String name) {
		return ResourceUtil.getStringId(act, name + "");
	}

	protected int getStyleId(String name) {
		return ResourceUtil.getStyleId(act, name + "");
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onHandleMessage(Message msg) {
		// Drops messages while the shown flag is false, e.g. ones posted by page callbacks after
		// dismiss.
		if(!hasShowDialog){
			return;
		}
		switch (msg.what) {
		case MSG_START_LOAD:
			if (mWebView != null) {
				// This reload uses the raw url, without the token suffix.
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
			// Sends REMOVE_PROGRESS, the code MyWebViewClient posts when a page finishes, before
			// closing.
			sendMessage(REMOVE_PROGRESS);
			dismiss();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Steps back in WebView history, or closes the dialog when there is no earlier page.
	 */
	public void doGoBack() {
		if (mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack(); // 返回上个页面
		} else {
			ff_closeWeb();
		}
	}
	
	public void doRefresh() {
		if (mWebView != null) {
			mWebView.reload();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hardware back closes the dialog at once; history navigation is available only through
		// ff_goBack.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			sendMessage(MESSAGE_DISMISS);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/********** javascript interface **********/
	@JavascriptInterface
	public void openFFWeb(String url) {
		try {
			Intent intent = new Intent(act, FFWebActivity.class);
			intent.putExtra("url", url);
			act.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public String getPhoneInfo() {
		return PhoneUtils.getPhoneInfo(act);
	}
	
	/**
	 * Returns false if the service lookup or setText throws.
	 */
	@JavascriptInterface
	public boolean ff_clipboard(String str) {
		try {
			ClipboardManager cmb = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE); 
			cmb.setText(str);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@JavascriptInterface
	public void openBrowser(String url) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));  
			act.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@JavascriptInterface
	public void ff_switchAccount() {
		FFSDK.ff_switchAccount(act);
	}
	
	/**
	 * Bridge methods run on a WebView background thread, so view work is posted as a message
	 * rather than called directly.
	 */
	@JavascriptInterface
	public void ff_goBack() {
		sendMessage(MSG_GO_BACK);
	}
	
	@JavascriptInterface
	public void ff_refresh() {
		sendMessage(MSG_REFRESH);
	}
	
	@JavascriptInterface
	public boolean getIsAutoLogin() {
		// Defaults to true when the key has never been stored.
		boolean result = SPUtil.getSP(act, "KEY_IS_AUTO_LOGIN", true);
		LogDebugger.println("getIsAutoLogin " + result);
		return result;
	}
	
	@JavascriptInterface
	public void setIsAutoLogin(boolean isAutoLogin) {
		LogDebugger.println("setIsAutoLogin " + isAutoLogin);
		SPUtil.setSP(act, "KEY_IS_AUTO_LOGIN", isAutoLogin);
	}
	
	@JavascriptInterface
	public void ff_closeWeb() {
		sendMessage(MESSAGE_DISMISS);
	}
}
