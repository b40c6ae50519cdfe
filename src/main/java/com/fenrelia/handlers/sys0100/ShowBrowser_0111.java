/*
 * Opens a URL with whatever app handles ACTION_VIEW for it, starting that activity on the main
 * thread; null or empty input does nothing.
 */
package com.fenrelia.handlers.sys0100;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.fenrelia.handlers.H0000;

/**
 * 使用浏览器打开
 * @param value url
 * 返回：''
 */
public
class ShowBrowser_0111 extends H0000 {

    @Override
    protected String tick(final String url) {
        if (notNullOrEmpty(url))
            fenrelia().runOnMain(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    getActivity().startActivity(intent);
                    return false;
                }
            });
        // Returns at once without waiting for the posted intent, so a URL no app can handle is not
        // reported here.
        return null;
    }
}
