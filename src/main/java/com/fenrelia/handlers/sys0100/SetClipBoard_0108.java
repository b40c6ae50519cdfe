package com.fenrelia.handlers.sys0100;

import com.fenrelia.KYPlatform;
import com.fenrelia.handlers.H0000;

/**
 * 设置剪切板
 * @param value 剪切板内容
 * 返回
 * @param value ''
 */
public
class SetClipBoard_0108 extends H0000 {

    @Override
    protected String tick(String val) {
        // The result string from the system helper is returned unchanged.
        return KYPlatform.sys().setClipBoard(val);
    }
}
