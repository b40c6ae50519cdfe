package com.fenrelia.handlers.sys0100;

import com.fenrelia.KYPlatform;
import com.fenrelia.handlers.H0000;

/**
 * 获取系统亮度
 * @param value ''
 * 返回
 * @param value 亮度 0-1
 */
public
class BrightnessSystemGet_0118 extends H0000 {

    @Override
    protected String tick(String val) {
        // System level in the range 0-1; see 0120 for the app's own setting.
        return "" + KYPlatform.brightness().getSystemScreenBrightness();
    }
}
