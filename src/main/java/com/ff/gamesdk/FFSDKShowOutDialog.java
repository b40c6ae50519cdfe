package com.ff.gamesdk;

import android.app.Activity;

import com.ff.gamesdk.callback.FFQuitCallback;
import com.ff.gamesdk.dialog.FFOutDialog;
import com.ff.gamesdk.util.ResourceUtil;

class FFSDKShowOutDialog implements Runnable {
    private final Activity _act;
    private final FFQuitCallback _callback;

    FFSDKShowOutDialog(Activity act, FFQuitCallback callback) {
        this._act = act;
        this._callback = callback;
    }

    @Override
    public void run() {
        try {
            int styleId = ResourceUtil.getStyleId(_act, "ff_style_dialog_login");
            FFOutDialog splashDlg = new FFOutDialog(_act, styleId,
                    this._callback);
            splashDlg.hasShowDialog = false;
            splashDlg.show();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
