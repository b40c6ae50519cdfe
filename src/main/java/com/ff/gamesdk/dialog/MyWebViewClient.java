/*
 * Drives page loading for FFWebFullDialog. It posts SHOW_PROGRESS when a page starts and
 * REMOVE_PROGRESS when it finishes or fails. A failed page is replaced with inline error HTML, and
 * the load is cancelled on any SSL error. Each navigation gets the token via addUrlSuffix. It
 * stays in the WebView only when it is http(s) and accepted by Config.isSdkHost; otherwise it goes
 * to a system intent.
 */
package com.ff.gamesdk.dialog;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ff.gamesdk.base.FFBaseDialog;
import com.ff.gamesdk.config.Config;
import com.ff.gamesdk.util.LogDebugger;

import java.net.URLDecoder;

class MyWebViewClient extends WebViewClient {
	final FFWebFullDialog dialog;
	MyWebViewClient(FFWebFullDialog dialog){
		super();
		this.dialog = dialog;
	}
	@Override
	public void onLoadResource(WebView view, String url) {
		super.onLoadResource(view, url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		dialog.sendMessage(FFBaseDialog.REMOVE_PROGRESS);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		LogDebugger.info("FFWebDialog", "onPageStarted " + url);
		dialog.sendMessage(FFBaseDialog.SHOW_PROGRESS);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		dialog.sendMessage(FFBaseDialog.REMOVE_PROGRESS);
		String errStr = "<html><head><meta content=\"text/html; charset=utf-8\" http-equiv=\"Content-Type\" /></head><body style='text-align:center;line-height:300px;'>网络连接超时，请检查网络或稍候再试！</body></html>";
		// The inline page shows a centered notice that the network connection timed out.
		dialog.mWebView.loadData(errStr, "text/html; charset=UTF-8", "UTF-8");
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		handler.cancel();
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The token is added before the host check, so an in-place load carries it.
		url = dialog.addUrlSuffix(url);
		Uri uri = Uri.parse(url);
		String schemeStr = uri.getScheme();
		if ((url.startsWith("http:") || url.startsWith("https:")) && Config.isSdkHost(url, dialog.Whitelists)) {
			view.loadUrl(url);
		} else {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				// Example: "sms:123?body=hi%20there" splits into "sms:123" and "hi%20there",
				// giving a SENDTO intent to sms:123 with sms_body "hi there".
				String[] urls = url.split("\\?body=");
				if (schemeStr.equalsIgnoreCase("sms") && urls.length > 1) { // 短信
					intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(urls[0]));
					intent.putExtra("sms_body", URLDecoder.decode(urls[1]));
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				// If no app handles the intent, or the URL has no scheme so schemeStr is null, the
				// exception is swallowed and the link does nothing.
				view.getContext().startActivity(intent);
			} catch (Exception e) {
			}
		}
		// Always true: WebView never navigates on its own here, and in-place loads go through
		// view.loadUrl above.
		return true;
	}

}
