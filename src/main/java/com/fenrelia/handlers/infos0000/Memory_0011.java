package com.fenrelia.handlers.infos0000;

import com.fenrelia.KYPlatform;
import com.fenrelia.handlers.H0000;

/**
 * 可用内存
 * @param value ''
 * 返回
 * @param value 可用内存(字节)
 */
public
class Memory_0011 extends H0000 {

    @Override
    protected String tick(String val) {
        // The input is ignored, and the byte count is returned as a decimal string.
        return "" + KYPlatform.info().getAvailMemory();
    }
}
