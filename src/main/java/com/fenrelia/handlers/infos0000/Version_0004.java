package com.fenrelia.handlers.infos0000;

import com.fenrelia.KYPlatform;
import com.fenrelia.handlers.H0000;

/**
 * 版本名称
 * @param value ''
 * 返回
 * @param value versionName
 */
public
class Version_0004 extends H0000 {

    @Override
    protected String tick(String val) {
        // Input is unused; the reply is the version name exactly as KYPlatform.info() gives it.
        return KYPlatform.info().getVersionName();
    }
}
