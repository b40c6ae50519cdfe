package com.ff.gamesdk;

import android.app.Activity;

import com.ff.gamesdk.callback.FFPayCallback;
import com.ff.gamesdk.dialog.FFPayDialog;
import com.ff.gamesdk.util.ResourceUtil;

 class FFSDK$14 implements Runnable {

    private final Activity _act;

    private final String pName;

    private final FFPayCallback _callback;

    private final String money;

    private final String extInfo;

    private final String orderId;

    FFSDK$14(Activity _act, String orderId, String pName, String money, String extInfo, FFPayCallback _callback) {
        this._act = _act;
        this.orderId = orderId;
        this.pName = pName;
        this.money = money;
        this.extInfo = extInfo;
        this._callback = _callback;
    }

    @Override
    public void run() {
        int styleId = ResourceUtil.getStyleId(_act, "ff_style_dialog_login");
        FFPayDialog ffPayDialog = new FFPayDialog(_act, styleId, orderId, pName, money, extInfo, _callback);
        FFPayDialog.hasShowDialog = false;
        ffPayDialog.show();
    }
}
