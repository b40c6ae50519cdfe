package com.fenrelia.handlers.sys0100;

import com.fenrelia.KYPlatform;
import com.fenrelia.handlers.H0000;

/**
 * 设置应用亮度
 * @param value 亮度 0-1, 负数为跟随系统
 * 返回
 * @param value true
 */
public
class BrightnessApplicationSet_0119 extends H0000 {

    @Override
    protected String tick(String val) {
        // Float.parseFloat throws on empty or non-numeric val, such as "" or "bright".
        KYPlatform.brightness().setApplicationScreenBrightness(Float.parseFloat(val));
        return success();
    }
}
