package com.ff.gamesdk;

import com.ff.gamesdk.callback.FF_RequestCallback;
import com.ff.gamesdk.config.Config;
import com.ff.gamesdk.network.FFRequestExecutor;
import com.ff.gamesdk.network.RequestConstant;
import com.ff.gamesdk.util.DESUtil;
import com.ff.gamesdk.util.EncoderUtil;

import java.util.Map;

class FFSDK$31
implements FF_RequestCallback {
    private final String phoneStr;
    private final String vcode;
    private final FF_RequestCallback callback;

    FFSDK$31(String phoneStr, String vcode, FF_RequestCallback callback) {
        this.phoneStr = phoneStr;
        this.vcode = vcode;
        this.callback = callback;
    }

    @Override
    public void callback(Map<?, ?> map) {
        if (map == null || map.get("code") == null || !"0".equals(map.get("code"))) {
            this.callback.callback(map);
            return;
        }
        String content = "area=" + EncoderUtil.encode("+86") + "&phone=" + EncoderUtil.encode(this.phoneStr) + "&vcode=" + EncoderUtil.encode(this.vcode);
        String encrypt = "";
        try {
            encrypt = DESUtil.des3encrypt(content, Config.RANDOM_KEY);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        String requestUrl = RequestConstant.getBindPhoneUrl();
        String data = encrypt;
        FFRequestExecutor.doAsync(new FFSDK$31$1(this, requestUrl, data, this.callback));
    }
}
