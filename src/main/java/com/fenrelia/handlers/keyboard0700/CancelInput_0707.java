package com.fenrelia.handlers.keyboard0700;

import com.fenrelia.KYPlatform;
import com.fenrelia.handlers.H0000;

/**
 * 关闭输入框
 * @param value ''
 * 返回
 * @param value 成功
 */
public
class CancelInput_0707 extends H0000 {

    @Override
    protected String tick(String val) {
        // Hides the keyboard opened by 0700 and replies success whatever val holds.
        KYPlatform.keyboard().hide();
        return success();
    }
}
