package com.ff.gamesdk;

import com.ff.gamesdk.callback.FF_RequestCallback;
import com.ff.gamesdk.config.Config;
import com.ff.gamesdk.network.FFRequestExecutor;
import com.ff.gamesdk.util.DESUtil;

import java.util.Map;

class FFSDK$33
implements FF_RequestCallback {
    private final String pstr;
    private final String url;
    private final FF_RequestCallback callback;

    FFSDK$33(String pstr, String url, FF_RequestCallback callback) {
        this.pstr = pstr;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void callback(Map<?, ?> map) {
        if (map == null || map.get("code") == null || !"0".equals(map.get("code"))) {
            this.callback.callback(map);
            return;
        }
        String params = this.pstr;
        String encrypted = "";
        try {
            encrypted = DESUtil.des3encrypt(params, Config.RANDOM_KEY);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        String requestUrl = this.url;
        String data = encrypted;
        FFRequestExecutor.doAsync(new FFSDK$33$1(this, requestUrl, data, this.callback));
    }
}
