package com.ff.gamesdk;

import com.ff.gamesdk.callback.FF_RequestCallback;
import com.ff.gamesdk.config.Config;
import com.ff.gamesdk.network.FFRequestExecutor;
import com.ff.gamesdk.network.RequestConstant;
import com.ff.gamesdk.util.DESUtil;
import com.ff.gamesdk.util.EncoderUtil;

import java.util.Map;

 class FFSDK$17 implements FF_RequestCallback {

    private final String _autokey;

    private final String deviceid;

    private final String _user_game_id;

    private final FF_RequestCallback callback;

    FFSDK$17(String _autokey, String deviceid, String _user_game_id, FF_RequestCallback callback) {
        this._autokey = _autokey;
        this.deviceid = deviceid;
        this._user_game_id = _user_game_id;
        this.callback = callback;
    }

    @Override
    public void callback(Map<?, ?> map) {
        if (map == null || map.get("code") == null || !"0".equals(map.get("code"))) {
            this.callback.callback(map);
            return;
        }
        String url = RequestConstant.getAutoLoginUrl();
        String params = "autokey=" + EncoderUtil.encode(_autokey) + "&deviceid=" + EncoderUtil.encode(deviceid) + "&user_game_id=" + _user_game_id;
        String requestParams = "";
        try {
            requestParams = DESUtil.des3encrypt(params, Config.RANDOM_KEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
        FFRequestExecutor.doAsync(new FFSDK$17$1(url, requestParams, this.callback));
    }
}
