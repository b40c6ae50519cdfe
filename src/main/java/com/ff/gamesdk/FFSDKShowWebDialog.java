package com.ff.gamesdk;

import android.app.Activity;

import com.ff.gamesdk.dialog.FFWebDialog;
import com.ff.gamesdk.util.ResourceUtil;

class FFSDKShowWebDialog implements Runnable {
    private final Activity _act;
    private final String url;

    FFSDKShowWebDialog(Activity act, String url) {
        this._act = act;
        this.url = url;
    }

    @Override
    public void run() {
        int styleId = ResourceUtil.getStyleId(_act, "ff_style_dialog_login");
        FFWebDialog webDlg = new FFWebDialog(_act, styleId, url);
        webDlg.hasShowDialog = false;
        webDlg.show();
    }
}
