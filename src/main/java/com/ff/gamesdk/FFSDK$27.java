package com.ff.gamesdk;

import com.ff.gamesdk.callback.FF_RequestCallback;
import com.ff.gamesdk.config.Config;
import com.ff.gamesdk.network.FFRequestExecutor;
import com.ff.gamesdk.network.RequestConstant;
import com.ff.gamesdk.util.DESUtil;
import com.ff.gamesdk.util.EncoderUtil;

import java.util.Map;

class FFSDK$27
implements FF_RequestCallback {
    private final String phoneStr;
    private final String typeStr;
    private final FF_RequestCallback callback;

    FFSDK$27(String phoneStr, String typeStr, FF_RequestCallback callback) {
        this.phoneStr = phoneStr;
        this.typeStr = typeStr;
        this.callback = callback;
    }

    @Override
    public void callback(Map<?, ?> map) {
        if (map == null || map.get("code") == null || !"0".equals(map.get("code"))) {
            this.callback.callback(map);
            return;
        }
        String content = "phone=" + EncoderUtil.encode(this.phoneStr) + "&area=" + EncoderUtil.encode("+86") + "&type=" + EncoderUtil.encode(this.typeStr);
        String encrypt = "";
        try {
            encrypt = DESUtil.des3encrypt(content, Config.RANDOM_KEY);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        String requestUrl = RequestConstant.getSendSmsUrl();
        String data = encrypt;
        FFRequestExecutor.doAsync(new FFSDK$27$1(this, requestUrl, data, this.callback));
    }
}
