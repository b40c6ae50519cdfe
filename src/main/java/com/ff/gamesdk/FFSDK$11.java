package com.ff.gamesdk;

import android.app.Activity;

import com.ff.gamesdk.callback.FFLoginCallback;
import com.ff.gamesdk.dialog.FFNoticeDialog;
import com.ff.gamesdk.model.FFAccountModel;
import com.ff.gamesdk.util.ResourceUtil;

 class FFSDK$11 implements Runnable {

    private final Activity _act;

    private final FFAccountModel _account;

    private final FFLoginCallback _callback;

    FFSDK$11(Activity _act, FFAccountModel _account, FFLoginCallback _callback) {
        this._act = _act;
        this._account = _account;
        this._callback = _callback;
    }

    @Override
    public void run() {
        try {
            if (FFSDK.ffNoticeDialog == null || FFSDK.ffNoticeDialog.isShowing() || FFSDK.ffNoticeDialog.getAct() == null || FFSDK.ffNoticeDialog.getAct().isFinishing()) {
                if (FFSDK.ffNoticeDialog == null || FFSDK.ffNoticeDialog.getAct().isFinishing()) {
                    FFSDK.ffNoticeDialog = new FFNoticeDialog(_act, ResourceUtil.getStyleId(_act, "ff_style_dialog_login"), _account, _callback);
                    FFNoticeDialog.hasShowDialog = false;
                } else {
                    // an existing dialog whose activity is still alive is left alone
                    return;
                }
            } else {
                FFNoticeDialog.hasShowDialog = false;
            }
            FFSDK.ffNoticeDialog.show();
        } catch (Exception e) {
        }
    }
}
