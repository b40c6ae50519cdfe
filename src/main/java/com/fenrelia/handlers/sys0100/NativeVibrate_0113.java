/*
 * Vibrates for the number of milliseconds in the input (for example '200' gives 200 ms), on the
 * calling thread, and returns null.
 */
package com.fenrelia.handlers.sys0100;

import android.content.Context;
import android.os.Vibrator;

import com.fenrelia.handlers.H0000;

/**
 * 震动
 * @param value 毫秒
 * 返回
 * @param value ''
 */
public
class NativeVibrate_0113 extends H0000 {

    @Override
    protected String tick(String val) {
        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(Long.parseLong(val));
        return null;
    }
}
