package com.ff.gamesdk;

import android.app.Activity;

import com.ff.gamesdk.dialog.FFUpgradeDialog;
import com.ff.gamesdk.util.ResourceUtil;

 class FFSDK$12 implements Runnable {

    private final Activity _act;

    private final String content;

    private final String url;

    private final String version;

    private final String vercode;

    FFSDK$12(Activity _act, String url, String content, String version, String vercode) {
        this._act = _act;
        this.url = url;
        this.content = content;
        this.version = version;
        this.vercode = vercode;
    }

    @Override
    public void run() {
        int styleId = ResourceUtil.getStyleId(_act, "ff_style_dialog_login");
        FFUpgradeDialog ffNoticeDialog = new FFUpgradeDialog(_act, styleId, url, content, version, vercode);
        FFUpgradeDialog.hasShowDialog = false;
        ffNoticeDialog.show();
    }
}
