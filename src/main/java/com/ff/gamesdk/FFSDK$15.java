package com.ff.gamesdk;

import android.app.Activity;

import com.ff.gamesdk.callback.FFLoginCallback;
import com.ff.gamesdk.callback.FFPayCallback;

import java.util.Map;

 class FFSDK$15 implements FFLoginCallback {

    private final Activity _act;

    private final String pName;

    private final FFPayCallback _callback;

    private final String money;

    private final String extInfo;

    private final String orderId;

    FFSDK$15(Activity _act, String orderId, String pName, String money, String extInfo, FFPayCallback _callback) {
        this._act = _act;
        this.orderId = orderId;
        this.pName = pName;
        this.money = money;
        this.extInfo = extInfo;
        this._callback = _callback;
    }

    @Override
    public void callback(int code, String msg, Map<String, String> map) {
        if (code == 0) {
            FFSDK.isLogin = true;
            FFSDK.ff_payView(_act, orderId, pName, money, extInfo, _callback);
        }
    }
}
