package com.ff.gamesdk;

import com.ff.gamesdk.callback.FF_RequestCallback;
import com.ff.gamesdk.config.Config;
import com.ff.gamesdk.network.FFRequestExecutor;
import com.ff.gamesdk.network.RequestConstant;
import com.ff.gamesdk.util.DESUtil;
import com.ff.gamesdk.util.StringUtils;

import java.util.Map;

 class FFSDK$20 implements FF_RequestCallback {

    private final String account;

    private final FF_RequestCallback callback;

    private final String pw;

    private final String pwmd5;

    FFSDK$20(String account, String pw, String pwmd5, FF_RequestCallback callback) {
        this.account = account;
        this.pw = pw;
        this.pwmd5 = pwmd5;
        this.callback = callback;
    }

    @Override
    public void callback(Map<?, ?> map) {
        if (map == null || map.get("code") == null || !"0".equals(map.get("code"))) {
            this.callback.callback(map);
            return;
        }
        String url = RequestConstant.getLoginUrl();
        String params = "account=" + this.account;
        // plain password if given, otherwise its md5
        if (!StringUtils.isNull(this.pw)) {
            params = params + "&passwd=" + this.pw;
        } else {
            params = params + "&passwdmd5=" + this.pwmd5;
        }
        String requestParams = "";
        try {
            requestParams = DESUtil.des3encrypt(params, Config.RANDOM_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FFRequestExecutor.doAsync(new FFSDK$20$1(url, "" + requestParams, this.callback));
    }
}
