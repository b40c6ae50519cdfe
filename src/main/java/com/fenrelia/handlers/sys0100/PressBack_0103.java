/*
 * Posts the activity's onBackPressed to the main thread, where activity calls must run, and
 * returns null straight away without waiting for it.
 */
package com.fenrelia.handlers.sys0100;

import android.os.Handler;
import android.os.Message;

import com.fenrelia.handlers.H0000;

/**
 * 返回键
 * @param value ''
 * 返回
 * @param value ''
 */
public
class PressBack_0103 extends H0000 {

    @Override
    protected String tick(String val) {
        fenrelia().runOnMain(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                getActivity().onBackPressed();
                return false;
            }
        });
        return null;
    }
}
