package com.ff.gamesdk;

import android.app.Activity;

import com.ff.gamesdk.network.FFPostRequest;
import com.ff.gamesdk.util.StringUtils;

import java.util.Map;

class FFSDK$3$2 extends FFPostRequest {
    private final FFSDK$3 outer;
    private final Activity ctx;

    FFSDK$3$2(FFSDK$3 outer, String url, String content, Activity activity) {
        super(url, content);
        this.outer = outer;
        this.ctx = activity;
    }

    @Override
    protected void onSuccess(Map<?, ?> map) {
        String config = (String)map.get("data");
        if (!StringUtils.isNull(config)) {
            FFSDK.setSdkConfig(this.ctx, config);
        }
    }
}
