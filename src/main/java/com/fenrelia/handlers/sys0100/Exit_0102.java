/*
 * Queues a step on the main thread that finishes the activity and then ends the process with
 * System.exit(0); tick returns null without waiting for it.
 */
package com.fenrelia.handlers.sys0100;

import android.os.Handler;
import android.os.Message;

import com.fenrelia.handlers.H0000;

/**
 * 退出游戏
 * @param value ''
 * 返回
 * @param value ''
 */
public
class Exit_0102 extends H0000 {

    @Override
    protected String tick(String val) {
        fenrelia().runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                getActivity().finish();
                System.exit(0);
                return false;
            }
        });
        return null;
    }
}
