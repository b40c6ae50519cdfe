package com.fenrelia.handlers.infos0000;

import com.fenrelia.KYPlatform;
import com.fenrelia.handlers.H0000;

/**
 * 版本号
 * @param value ''
 * 返回
 * @param value versionCode
 */
public
class Build_0001 extends H0000 {

    @Override
    protected String tick(String val) {
        // The input is ignored, and versionCode becomes text through concatenation.
        return "" + KYPlatform.info().getVersionCode();
    }
}
