package com.fenrelia.handlers.infos0000;

import android.os.Build;

import com.fenrelia.handlers.H0000;

/**
 * 机型
 * @param value ''
 * 返回
 * @param value 机型
 */
public
class DeviceName_0009 extends H0000 {

    @Override
    protected String tick(String val) {
        // The input is ignored, and Build.MODEL is the model string the device reports.
        return Build.MODEL;
    }
}
