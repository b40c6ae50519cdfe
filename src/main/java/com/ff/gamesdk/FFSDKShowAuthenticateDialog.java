package com.ff.gamesdk;

import android.app.Activity;

import com.ff.gamesdk.dialog.FFAuthenticateDialog;
import com.ff.gamesdk.util.ResourceUtil;

class FFSDKShowAuthenticateDialog implements Runnable {
    private final Activity _act;

    FFSDKShowAuthenticateDialog(Activity act) {
        this._act = act;
    }

    @Override
    public void run() {
        int styleId = ResourceUtil.getStyleId(_act, "ff_style_dialog_login");
        FFAuthenticateDialog authDlg = new FFAuthenticateDialog(_act, styleId);
        authDlg.hasShowDialog = false;
        authDlg.show();
    }
}
