package com.ff.gamesdk.dialog;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ff.gamesdk.util.LogDebugger;

class FFLoginDialog$MyWebViewClient extends WebViewClient {
    final FFLoginDialog this$0;

    FFLoginDialog$MyWebViewClient(FFLoginDialog dialog ) {
        this.this$0 = dialog;
    }

    public void onLoadResource(final WebView view, final String url) { super.onLoadResource( view, url ); }

    public void onPageFinished(final WebView view, final String url) {
        super.onPageFinished( view, url );
        this.this$0.sendMessage( 1 );
    }

    public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        super.onPageStarted( view, url, favicon );
        LogDebugger.info( "FFLoginDialog ", "onPageStarted " + url );
        this.this$0.sendMessage( 0 );
    }

    public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {
        this.this$0.sendMessage( 1 );
        this.this$0.ff_web_show.loadData( "<html><head><meta content=\"text/html; charset=utf-8\" http-equiv=\"Content-Type\" /></head><body style='text-align:center;line-height:300px;'>网络连接超时，请检查网络或稍候再试！</body></html>", "text/html; charset=UTF-8", "UTF-8" );
    }

    public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) { handler.cancel(); }

    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        if ( url.startsWith( "http:" ) || url.startsWith( "https:" ) ) {
            view.loadUrl( url );
            return true;
        }
        return true;
    }
}
