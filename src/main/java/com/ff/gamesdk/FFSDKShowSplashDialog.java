package com.ff.gamesdk;

import android.app.Activity;

import com.ff.gamesdk.callback.FFInitCallback;
import com.ff.gamesdk.dialog.FFSplashDialog;
import com.ff.gamesdk.util.ResourceUtil;

class FFSDKShowSplashDialog implements Runnable {
    private final Activity context;
    private final FFInitCallback callback;

    FFSDKShowSplashDialog(Activity context, FFInitCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        int styleId = ResourceUtil.getStyleId(context, "ff_style_dialog_login");
        FFSplashDialog splashDlg = new FFSplashDialog(context, styleId, callback);
        splashDlg.hasShowDialog = false;
        splashDlg.show();
    }
}
