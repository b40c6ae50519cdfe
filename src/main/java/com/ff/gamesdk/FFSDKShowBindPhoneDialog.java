package com.ff.gamesdk;

import android.app.Activity;

import com.ff.gamesdk.dialog.FFBindPhoneDialog;
import com.ff.gamesdk.util.ResourceUtil;

class FFSDKShowBindPhoneDialog implements Runnable {
    private final Activity _act;

    FFSDKShowBindPhoneDialog(Activity act) {
        this._act = act;
    }

    @Override
    public void run() {
        int styleId = ResourceUtil.getStyleId(_act, "ff_style_dialog_login");
        FFBindPhoneDialog loginDlg = new FFBindPhoneDialog(_act, styleId);
        loginDlg.hasShowDialog = false;
        loginDlg.show();
    }
}
