package com.fenrelia.handlers.infos0000;

import com.fenrelia.KYPlatform;
import com.fenrelia.handlers.H0000;

/**
 * 总内存
 * @param value ''
 * 返回
 * @param value 总内存(字节)
 */
public
class TotalMemory_0012 extends H0000 {

    @Override
    protected String tick(String val) {
        // Concatenating with "" turns the total into text for the string reply.
        return "" + KYPlatform.info().getTotalMemory();
    }
}
