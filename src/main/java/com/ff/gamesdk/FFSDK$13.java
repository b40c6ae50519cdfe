package com.ff.gamesdk;

import android.app.Activity;

import com.ff.gamesdk.callback.FFLoginCallback;
import com.ff.gamesdk.dialog.FFLoginDialog;
import com.ff.gamesdk.util.ResourceUtil;

 class FFSDK$13 implements Runnable {

    private final Activity _act;

    private final FFLoginCallback _callback;

    FFSDK$13(Activity _act, FFLoginCallback _callback) {
        this._act = _act;
        this._callback = _callback;
    }

    @Override
    public void run() {
        try {
            if (FFSDK.ffLoginDialog == null || FFSDK.ffLoginDialog.isShowing() || FFSDK.ffLoginDialog.getAct() == null || FFSDK.ffLoginDialog.getAct().isFinishing()) {
                if (FFSDK.ffLoginDialog == null || FFSDK.ffLoginDialog.getAct().isFinishing()) {
                    FFSDK.ffLoginDialog = new FFLoginDialog(_act, ResourceUtil.getStyleId(_act, "ff_style_dialog_login"), 0, true, _callback);
                    FFLoginDialog.hasShowDialog = false;
                } else {
                    // an existing dialog whose activity is still alive is left alone
                    return;
                }
            } else {
                FFLoginDialog.hasShowDialog = false;
                FFSDK.ffLoginDialog.setProcessingFlag(false);
            }
            FFSDK.ffLoginDialog.show();
        } catch (Exception e) {
        }
    }
}
