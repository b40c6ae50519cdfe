/*
 * Hands the screen-lock release to KYPlatform.sys().releaseLock() and returns null, not success().
 */
package com.fenrelia.handlers.sys0100;

import com.fenrelia.KYPlatform;
import com.fenrelia.handlers.H0000;

/**
 * 关屏(释放开屏锁)
 * @param value ''
 * 返回
 * @param value ''
 */
public
class ReleaseLock_0105 extends H0000 {

    @Override
    protected String tick(String val) {
        KYPlatform.sys().releaseLock();
        return null;
    }
}
