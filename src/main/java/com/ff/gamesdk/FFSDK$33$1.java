package com.ff.gamesdk;

import com.ff.gamesdk.callback.FF_RequestCallback;
import com.ff.gamesdk.config.Config;
import com.ff.gamesdk.network.FFPostRequest;
import com.ff.gamesdk.util.DESUtil;
import com.ff.gamesdk.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

class FFSDK$33$1 extends FFPostRequest {
    private final FFSDK$33 outer;
    private final FF_RequestCallback callback;

    FFSDK$33$1(FFSDK$33 outer, String url, String content, FF_RequestCallback callback) {
        super(url, content);
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    protected void onSuccess(Map<?, ?> map) {
        if (map != null && map.get("code") != null && "0".equals((String)map.get("code"))) {
            String data = (String)map.get("data");
            if (!StringUtils.isNull(data)) {
                try {
                    String decrypted = DESUtil.des3decrypt(data, Config.RANDOM_KEY);
                    Map<String, String> result = new HashMap<>();
                    result.put("code", "0");
                    result.put("data", "" + decrypted);
                    this.callback.callback(result);
                    return;
                }
                catch (Exception e) {
                    // fall back to passing on the raw response
                }
            }
        }
        this.callback.callback(map);
    }

    @Override
    protected void onFailure(Map<?, ?> map) {
        this.callback.callback(map);
    }
}
