/*
 * Shows a web page whose script can call back into the activity. onCreate enables JavaScript and
 * DOM storage, exposes this activity to script as "ffsdk", installs a WebViewClient, calls
 * initData to read the "url" extra, and then loads that url. Each followed link passes through
 * addUrlSuffix; http and https links that Config.isSdkHost accepts with Whitelists load in place,
 * and all others go out as ACTION_VIEW intents.
 */
package com.ff.gamesdk.base;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ff.gamesdk.config.Config;

import org.json.JSONArray;

/**
 * 网页界面：加载 Intent 里的 url（布局 ffbaseweb），网页可通过 "ffsdk" 调用本界面
 */
public class FFBaseWebActivity extends FFBaseActivity {

	protected WebView mWebView;
	protected String url;
	protected String title;
	protected JSONArray Whitelists;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWebView = (WebView) findViewById(getRId("ff_web_show"));
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		// Only methods marked @JavascriptInterface, here ff_closeWeb, can be called from page
		// script as ffsdk.
		mWebView.addJavascriptInterface(this, "ffsdk");
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				sendMessage(SHOW_PROGRESS);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				sendMessage(REMOVE_PROGRESS);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				sendMessage(REMOVE_PROGRESS);
				String errStr = "<html><head><meta content=\"text/html; charset=utf-8\" http-equiv=\"Content-Type\" /></head><body style='text-align:center;line-height:300px;'>网络连接超时，请检查网络或稍候再试！</body></html>";
				view.loadData(errStr, "text/html; charset=UTF-8", "UTF-8");
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				handler.cancel();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// This runs before the host check, so any parameters a subclass adds reach both
				// in-place loads and external intents.
				url = addUrlSuffix(url);
				if ((url.startsWith("http:") || url.startsWith("https:")) && Config.isSdkHost(url, Whitelists)) {
					view.loadUrl(url);
				} else {
					try {
						// Other schemes, and web links the host check rejects, go to whichever app
						// handles them; if no app does, the exception is dropped and the click
						// does nothing.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					} catch (Exception e) {
					}
				}
				// Returning true tells the WebView the URL was handled here, so it does not also
				// load it itself.
				return true;
			}
		});
		// This must run before loadUrl so that url is set; a subclass overriding initData reads
		// its own extras after calling super.
		initData();
		mWebView.loadUrl(url);
	}

	/**
	 * 读取 Intent 参数，子类重写时先调用 super
	 */
	public void initData() {
		url = getIntent().getStringExtra("url");
	}

	/**
	 * 给链接加参数，子类重写；这里原样返回
	 */
	public String addUrlSuffix(String url) {
		return url;
	}

	/**
	 * 网页调用：关闭界面
	 */
	@JavascriptInterface
	public void ff_closeWeb() {
		finish();
	}
}
