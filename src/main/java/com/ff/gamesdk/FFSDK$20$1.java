package com.ff.gamesdk;

import com.ff.gamesdk.callback.FF_RequestCallback;
import com.ff.gamesdk.network.FFPostRequest;

import java.util.Map;

 class FFSDK$20$1 extends FFPostRequest {

    private final FF_RequestCallback callback;

    FFSDK$20$1(String url,
               String params,
               FF_RequestCallback callback) {
        super(url, params);
        this.callback = callback;
    }

    @Override
    protected void onFailure(Map<?, ?> map) {
        this.callback.callback(map);
    }

    @Override
    protected void onSuccess(Map<?, ?> map) {
        this.callback.callback(map);
    }
}
