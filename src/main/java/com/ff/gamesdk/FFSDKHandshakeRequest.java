package com.ff.gamesdk;

import com.ff.gamesdk.callback.FF_RequestCallback;
import com.ff.gamesdk.config.Config;
import com.ff.gamesdk.network.FFPostRequest;
import com.ff.gamesdk.network.FFRequestExecutor;
import com.ff.gamesdk.network.RequestConstant;
import com.ff.gamesdk.util.DESUtil;
import com.ff.gamesdk.util.EncoderUtil;
import com.ff.gamesdk.util.JsonUtils;
import com.ff.gamesdk.util.RSAUtil;
import com.ff.gamesdk.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

class FFSDKHandshakeRequest extends FFPostRequest {
    private final FF_RequestCallback callback;
    private final Map failureMap;
    FFSDKHandshakeRequest(String url, String param, final FF_RequestCallback callback, final Map failureMap) {
        super(url, param);
        this.callback = callback;
        this.failureMap = failureMap;
    }

    @Override
    protected void onSuccess(Map<?, ?> map) {
        if (map != null && map.get("code") != null && "0".equals(map.get("code"))) {
            String dataStr = (String) map.get("data");
            String pubkey = JsonUtils.getValue(dataStr, "pubkey");
            // 加密
            String keyStr = "randkey=" + EncoderUtil.encode(Config.RANDOM_KEY);
            String param = RSAUtil.rsaEncrypt(keyStr, pubkey);
            FFPostRequest request = new FFPostRequest(RequestConstant.getHandShakeUrl(), param) {
                @Override
                protected void onSuccess(Map<?, ?> map1) {
                    if (map1 != null && map1.get("code") != null && "0".equals(map1.get("code"))) {
                        String dataStr = (String) map1.get("data");
                        try {
                            dataStr = DESUtil.des3decrypt(dataStr, Config.RANDOM_KEY);
                            Config.TOKEN = JsonUtils.getValue(dataStr, "token");
                            Map<String, String> map2 = new HashMap<String, String>();
                            map2.put("code", "0");
                            map2.put("message", "");
                            map2.put("data", "{\"token\" : " + Config.TOKEN + "}");
                            Config.TIME_STAMP = StringUtils.str2Long(JsonUtils.getValue(dataStr, "timestamp"), 0);
                            callback.callback(map2);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else {
                        FFSDK.resetSecureKey();
                    }
                    callback.callback(failureMap);
                }

                @Override
                protected void onFailure(Map<?, ?> map1) {
                    FFSDK.resetSecureKey();
                    callback.callback(map1);
                }
            };
            FFRequestExecutor.doAsync(request);
        }else {
            FFSDK.resetSecureKey();
            callback.callback(map);
        }
    }
    @Override
    protected void onFailure(Map<?, ?> map) {
        FFSDK.resetSecureKey();
        callback.callback(map);
    }

}
