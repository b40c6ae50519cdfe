package com.ff.gamesdk;

import com.ff.gamesdk.callback.FF_RequestCallback;
import com.ff.gamesdk.network.FFPostRequest;

import java.util.Map;

class FFSDK$28$1 extends FFPostRequest {
    private final FFSDK$28 outer;
    private final FF_RequestCallback callback;

    FFSDK$28$1(FFSDK$28 outer, String url, String content, FF_RequestCallback callback) {
        super(url, content);
        this.outer = outer;
        this.callback = callback;
    }

    @Override
    protected void onSuccess(Map<?, ?> map) {
        this.callback.callback(map);
    }

    @Override
    protected void onFailure(Map<?, ?> map) {
        this.callback.callback(map);
    }
}
