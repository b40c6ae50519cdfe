package com.fenrelia.handlers.infos0000;

import com.fenrelia.KYPlatform;
import com.fenrelia.handlers.H0000;

/**
 * 电量
 * @param value ''
 * 返回
 * @param value 电量百分比 0-100
 */
public
class BatteryLevel_0007 extends H0000 {

    @Override
    protected String tick(String val) {
        // The input is ignored, and concatenation turns the level into text.
        return "" + KYPlatform.info().getBatteryLevel();
    }
}
