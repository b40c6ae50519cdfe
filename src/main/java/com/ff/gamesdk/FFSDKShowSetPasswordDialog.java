package com.ff.gamesdk;

import android.app.Activity;

import com.ff.gamesdk.dialog.FFSetPasswordDialog;
import com.ff.gamesdk.model.FFAccountModel;
import com.ff.gamesdk.util.ResourceUtil;

class FFSDKShowSetPasswordDialog implements Runnable {

    private final Activity _act;
    private final FFAccountModel _account;

    FFSDKShowSetPasswordDialog(Activity act, FFAccountModel account) {
        this._act = act;
        this._account = account;
    }

    @Override
    public void run() {
        int styleId = ResourceUtil.getStyleId(_act, "ff_style_dialog_login");
        FFSetPasswordDialog dlg = new FFSetPasswordDialog(_act, styleId,_account);
        dlg.hasShowDialog = false;
        dlg.show();
    }
}
