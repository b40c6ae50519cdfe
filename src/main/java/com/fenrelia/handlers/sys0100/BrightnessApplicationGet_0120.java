package com.fenrelia.handlers.sys0100;

import com.fenrelia.KYPlatform;
import com.fenrelia.handlers.H0000;

/**
 * 获取应用亮度
 * @param value ''
 * 返回
 * @param value 亮度 0-1, 负数为跟随系统
 */
public
class BrightnessApplicationGet_0120 extends H0000 {

    @Override
    protected String tick(String val) {
        // A negative result means the app follows the system brightness instead of its own level.
        return "" + KYPlatform.brightness().getApplicationScreenBrightness();
    }
}
