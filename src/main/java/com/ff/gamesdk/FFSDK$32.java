package com.ff.gamesdk;

import com.ff.gamesdk.callback.FF_RequestCallback;
import com.ff.gamesdk.config.Config;
import com.ff.gamesdk.network.FFRequestExecutor;
import com.ff.gamesdk.network.RequestConstant;
import com.ff.gamesdk.util.DESUtil;

import java.util.Map;

class FFSDK$32
implements FF_RequestCallback {
    private final String digital;
    private final FF_RequestCallback callback;

    FFSDK$32(String digital, FF_RequestCallback callback) {
        this.digital = digital;
        this.callback = callback;
    }

    @Override
    public void callback(Map<?, ?> map) {
        if (map == null || map.get("code") == null || !"0".equals(map.get("code"))) {
            this.callback.callback(map);
            return;
        }
        String params = "digital=" + this.digital;
        String encrypted = "";
        try {
            encrypted = DESUtil.des3encrypt(params, Config.RANDOM_KEY);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        String requestUrl = RequestConstant.getDelAccoutUrl();
        String data = "" + encrypted;
        FFRequestExecutor.doAsync(new FFSDK$32$1(this, requestUrl, data, this.callback));
    }
}
