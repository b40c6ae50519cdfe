package com.fenrelia.handlers.infos0000;

import com.fenrelia.KYPlatform;
import com.fenrelia.handlers.H0000;

/**
 * 应用名称
 * @param value ''
 * 返回
 * @param value 应用名称
 */
public
class AppName_0002 extends H0000 {

    @Override
    protected String tick(String val) {
        // The input value is ignored, and the name comes from KYPlatform.info().
        return KYPlatform.info().getAppName();
    }
}
