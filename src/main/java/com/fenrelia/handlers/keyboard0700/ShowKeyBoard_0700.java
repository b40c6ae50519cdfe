package com.fenrelia.handlers.keyboard0700;

import com.fenrelia.KYPlatform;
import com.fenrelia.handlers.H0000;

/**
 * 弹出输入框
 * @param value 输入框的初始文字
 * 返回
 * @param value 成功；之后输入回调 0702，确定回调 0703，点击回调 0705
 */
public
class ShowKeyBoard_0700 extends H0000 {

    @Override
    protected String tick(String val) {
        // val becomes the initial text; later events arrive through handlers 0702, 0703 and 0705.
        KYPlatform.keyboard().show(val);
        return success();
    }
}
