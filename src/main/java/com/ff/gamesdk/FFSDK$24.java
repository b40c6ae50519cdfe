package com.ff.gamesdk;

import com.ff.gamesdk.callback.FF_RequestCallback;
import com.ff.gamesdk.config.Config;
import com.ff.gamesdk.network.FFRequestExecutor;
import com.ff.gamesdk.network.RequestConstant;
import com.ff.gamesdk.util.DESUtil;

import java.util.Map;

class FFSDK$24 implements FF_RequestCallback {
    private final String account;
    private final String vcode;
    private final FF_RequestCallback callback;

    FFSDK$24(final String account, final String vcode, final FF_RequestCallback callback) {
        this.account = account;
        this.vcode = vcode;
        this.callback = callback;
    }

    @Override
    public void callback(final Map<?, ?> map) {
        if (map != null && map.get("code") != null && "0".equals(map.get("code"))) {
            final String params = "phone=" + this.account + "&vcode=" + this.vcode;
            String des3encrypt = "";
            try {
                des3encrypt = DESUtil.des3encrypt(params, Config.RANDOM_KEY);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
            FFRequestExecutor.doAsync(new FFSDK$24$1(this, RequestConstant.getRetrievePsUrl(), "" + des3encrypt, this.callback));
            return;
        }
        this.callback.callback(map);
    }
}
