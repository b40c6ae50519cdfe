package com.fenrelia.handlers.infos0000;

import com.fenrelia.KYPlatform;
import com.fenrelia.handlers.H0000;

/**
 * 包名
 * @param value ''
 * 返回
 * @param value 包名
 */
public
class PackageName_0003 extends H0000 {

    @Override
    protected String tick(String val) {
        // val is ignored; the name is read from KYPlatform.info() on every call.
        return KYPlatform.info().getPackageName();
    }
}
