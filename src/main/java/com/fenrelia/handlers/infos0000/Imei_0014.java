package com.fenrelia.handlers.infos0000;

import com.fenrelia.KYPlatform;
import com.fenrelia.handlers.H0000;

/**
 * IMEI
 * @param value ''
 * 返回
 * @param value IMEI, 无权限时为''
 */
public
class Imei_0014 extends H0000 {

    @Override
    protected String tick(String val) {
        // The input is ignored, and the value comes straight from KYPlatform.info().
        return KYPlatform.info().getImei();
    }
}
