package com.ff.gamesdk;

import android.app.Activity;

import com.ff.gamesdk.config.Config;
import com.ff.gamesdk.util.MiitHelper$AppIdsUpdater;

 class FFSDK$2 implements MiitHelper$AppIdsUpdater {

    private final Activity context;

     FFSDK$2(Activity context) {
        this.context = context;
    }

    @Override
    public void OnIdsAvailed(boolean support, String oaid) {
        Config.setOaid(context, oaid);
    }
}
