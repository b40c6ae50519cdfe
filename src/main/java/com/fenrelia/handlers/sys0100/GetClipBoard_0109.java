package com.fenrelia.handlers.sys0100;

import com.fenrelia.KYPlatform;
import com.fenrelia.handlers.H0000;

/**
 * 获取剪切板
 * @param value ''
 * 返回
 * @param value 剪切板内容, 为空或非文本时为''
 */
public
class GetClipBoard_0109 extends H0000 {

    @Override
    protected String tick(String val) {
        // Input is unused; the text is returned as the platform supplies it.
        return KYPlatform.sys().getClipBoard();
    }
}
