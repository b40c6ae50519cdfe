package com.fenrelia.handlers.sys0100;

import com.fenrelia.KYPlatform;
import com.fenrelia.handlers.H0000;

/**
 * 开屏
 * @param value ''
 * 返回
 * @param value ''
 */
public
class StartLock_0104 extends H0000 {

    @Override
    protected String tick(String val) {
        // Takes no input. Any value passed in is ignored.
        KYPlatform.sys().startLock();
        return null;
    }
}
