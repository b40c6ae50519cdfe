package com.ff.gamesdk;

import android.app.Activity;

import com.ff.gamesdk.dialog.FFInformNotcieDialog;
import com.ff.gamesdk.util.ResourceUtil;

 class FFSDK$10 implements Runnable {

    private final Activity _act;

    FFSDK$10(Activity _act) {
        this._act = _act;
    }

    @Override
    public void run() {
        int styleId = ResourceUtil.getStyleId(_act, "ff_style_dialog_login");
        FFInformNotcieDialog ffNoticeDialog = new FFInformNotcieDialog(_act, styleId);
        FFInformNotcieDialog.hasShowDialog = false;
        ffNoticeDialog.show();
    }
}
