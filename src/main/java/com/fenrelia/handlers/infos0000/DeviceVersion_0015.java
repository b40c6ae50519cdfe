package com.fenrelia.handlers.infos0000;

import android.os.Build;

import com.fenrelia.handlers.H0000;

/**
 * 系统版本
 * @param value ''
 * 返回
 * @param value Android版本号
 */
public
class DeviceVersion_0015 extends H0000 {

    @Override
    protected String tick(String val) {
        // The input is ignored, and this is the user-visible Android release string.
        return Build.VERSION.RELEASE;
    }
}
