package com.fenrelia.handlers.infos0000;

import com.fenrelia.KYPlatform;
import com.fenrelia.handlers.H0000;

/**
 * MAC地址
 * @param value ''
 * 返回
 * @param value MAC地址
 */
public
class MacAddress_0010 extends H0000 {

    @Override
    protected String tick(String val) {
        // The input is ignored, and the value comes straight from KYPlatform.info().
        return KYPlatform.info().getMacAddress();
    }
}
