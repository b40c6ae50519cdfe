package com.fenrelia.handlers.keyboard0700;

import com.fenrelia.handlers.H0000;

/**
 * 输入框文字变化
 * @param value 输入框当前文字
 * 返回
 * @param value 成功，并把 value 回调给游戏
 */
public
class InputMessage_0702 extends H0000 {

    @Override
    protected String tick(String val) {
        // Each text change arrives here, and the current text is forwarded unchanged.
        callback(val);
        return success();
    }
}
