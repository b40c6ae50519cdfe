package com.ff.gamesdk;

import android.os.Handler;
import android.os.Message;

 class FFSDK$1 extends Handler {

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            if (FFSDK._act != null) {
                FFSDK.ff_showInformNoticeDialog(FFSDK._act);
            }
        } catch (Exception e) {

        }
    }
}
