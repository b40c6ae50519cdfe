package com.fenrelia.handlers.infos0000;

import com.fenrelia.KYPlatform;
import com.fenrelia.handlers.H0000;

/**
 * 系统亮度
 * @param value ''
 * 返回
 * @param value 亮度 0-1
 */
public
class BrightNess_0008 extends H0000 {

    @Override
    protected String tick(String val) {
        // The input is ignored, and the brightness is returned as its decimal string.
        return "" + KYPlatform.brightness().getSystemScreenBrightness();
    }
}
