package com.ff.gamesdk;

import android.app.Activity;

import com.ff.gamesdk.network.FFRequestExecutor;
import com.ff.gamesdk.network.RequestConstant;
import com.ff.gamesdk.util.ManifestUtil;

class FFSDK$3
implements Runnable {
    private final Activity ctx;
    private final String postStr;

    FFSDK$3(Activity activity, String postStr) {
        this.ctx = activity;
        this.postStr = postStr;
    }

    @Override
    public void run() {
        ManifestUtil.init(this.ctx);
        String activatedUrl = RequestConstant.getActivatedUrl();
        String activatedData = "" + this.postStr;
        FFRequestExecutor.doAsync(new FFSDK$3$1(this, activatedUrl, activatedData, this.ctx));
        String configUrl = RequestConstant.getSdkConfigsUrl();
        String configData = "";
        FFRequestExecutor.doAsync(new FFSDK$3$2(this, configUrl, configData, this.ctx));
    }
}
