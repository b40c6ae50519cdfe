package com.ff.gamesdk;

import com.ff.gamesdk.callback.FF_RequestCallback;
import com.ff.gamesdk.config.Config;
import com.ff.gamesdk.network.FFRequestExecutor;
import com.ff.gamesdk.network.RequestConstant;
import com.ff.gamesdk.util.DESUtil;

import java.util.Map;

class FFSDK$25
implements FF_RequestCallback {
    private final String comfirmPs;
    private final String password;
    private final String phone;
    private final FF_RequestCallback callback;

    FFSDK$25(String phone, String password, String comfirmPs, FF_RequestCallback callback) {
        this.phone = phone;
        this.password = password;
        this.comfirmPs = comfirmPs;
        this.callback = callback;
    }

    @Override
    public void callback(Map<?, ?> map) {
        if (map == null || map.get("code") == null || !"0".equals(map.get("code"))) {
            this.callback.callback(map);
            return;
        }
        String params = "phone=" + this.phone + "&passwd=" + this.password + "&true_passwd=" + this.comfirmPs;
        String encrypted = "";
        try {
            encrypted = DESUtil.des3encrypt(params, Config.RANDOM_KEY);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        String requestUrl = RequestConstant.getResetPsUrl();
        String data = "" + encrypted;
        FFRequestExecutor.doAsync(new FFSDK$25$1(this, requestUrl, data, this.callback));
    }
}
