package com.ff.gamesdk;

import com.ff.gamesdk.callback.FF_RequestCallback;
import com.ff.gamesdk.network.FFRequestExecutor;
import com.ff.gamesdk.network.RequestConstant;

import java.util.Map;

 class FFSDK$19 implements FF_RequestCallback {

    private final FF_RequestCallback callback;

    FFSDK$19(FF_RequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void callback(Map<?, ?> map) {
        if (map == null || map.get("code") == null || !"0".equals(map.get("code"))) {
            this.callback.callback(map);
            return;
        }
        String url = RequestConstant.getCreateAccount();
        String params = "";
        FFRequestExecutor.doAsync(new FFSDK$19$1(url, params, this.callback));
    }
}
