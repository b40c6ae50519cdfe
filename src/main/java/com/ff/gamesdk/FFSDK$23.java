package com.ff.gamesdk;

import com.ff.gamesdk.callback.FF_RequestCallback;
import com.ff.gamesdk.config.Config;
import com.ff.gamesdk.network.FFRequestExecutor;
import com.ff.gamesdk.network.RequestConstant;
import com.ff.gamesdk.util.DESUtil;

import java.util.Map;

 class FFSDK$23 implements FF_RequestCallback {

    private final String account;

    private final FF_RequestCallback callback;

    private final String pw;

    private final String vcode;

    FFSDK$23(String account, String pw, String vcode, FF_RequestCallback callback) {
        this.account = account;
        this.pw = pw;
        this.vcode = vcode;
        this.callback = callback;
    }

    @Override
    public void callback(Map<?, ?> map) {
        if (map == null || map.get("code") == null || !"0".equals(map.get("code"))) {
            this.callback.callback(map);
            return;
        }
        String url = RequestConstant.getPhoneRegisterUrl();
        String params = "phone=" + this.account + "&passwd=" + this.pw + "&vcode=" + this.vcode;
        String requestParams = "";
        try {
            requestParams = DESUtil.des3encrypt(params, Config.RANDOM_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FFRequestExecutor.doAsync(new FFSDK$23$1(url, "" + requestParams, this.callback));
    }
}
