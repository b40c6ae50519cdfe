package com.ff.gamesdk;

import com.ff.gamesdk.callback.FF_RequestCallback;
import com.ff.gamesdk.config.Config;
import com.ff.gamesdk.network.FFRequestExecutor;
import com.ff.gamesdk.network.RequestConstant;
import com.ff.gamesdk.util.DESUtil;

import java.util.Map;

 class FFSDK$21 implements FF_RequestCallback {

    private final FF_RequestCallback callback;

    private final String ugid;

    FFSDK$21(String ugid, FF_RequestCallback callback) {
        this.ugid = ugid;
        this.callback = callback;
    }

    @Override
    public void callback(Map<?, ?> map) {
        if (map == null || map.get("code") == null || !"0".equals(map.get("code"))) {
            this.callback.callback(map);
            return;
        }
        String url = RequestConstant.getBindUrl();
        String params = "ugid=" + this.ugid;
        String requestParams = "";
        try {
            requestParams = DESUtil.des3encrypt(params, Config.RANDOM_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FFRequestExecutor.doAsync(new FFSDK$21$1(url, "" + requestParams, this.callback));
    }
}
