package com.ff.gamesdk.dialog;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ff.gamesdk.util.ToastUtil;

class FFLoginDialog$MyWebChromeClient extends WebChromeClient {
    final FFLoginDialog this$0;

    FFLoginDialog$MyWebChromeClient(FFLoginDialog dialog) {
        this.this$0 = dialog;
    }

    public void onCloseWindow(final WebView view) { }

    public boolean onJsAlert(final WebView view, final String url, final String message, final JsResult jsResult) {
        if ( message != null ) ToastUtil.showToast( this.this$0.act, message );
        jsResult.cancel();
        return true;
    }

    public boolean onJsConfirm(final WebView view, final String url, final String message, final JsResult jsResult) { return true; }
}
