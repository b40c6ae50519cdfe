package com.ff.gamesdk;

import android.app.Activity;

import com.ff.gamesdk.network.FFPostRequest;
import com.ff.gamesdk.util.SPUtil;

import java.util.Map;

class FFSDK$3$1 extends FFPostRequest {
    private final FFSDK$3 outer;
    private final Activity ctx;

    FFSDK$3$1(FFSDK$3 outer, String url, String content, Activity activity) {
        super(url, content);
        this.outer = outer;
        this.ctx = activity;
    }

    @Override
    protected void onSuccess(Map<?, ?> map) {
        try {
            SPUtil.setSP(this.ctx, "KEY_ACTIVATED", true);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
