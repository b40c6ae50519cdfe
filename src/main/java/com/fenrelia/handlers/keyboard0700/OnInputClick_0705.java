package com.fenrelia.handlers.keyboard0700;

import com.fenrelia.handlers.H0000;

/**
 * 点击输入框
 * @param value ''
 * 返回
 * @param value 成功，并把 value 回调给游戏
 */
public
class OnInputClick_0705 extends H0000 {

    @Override
    protected String tick(String val) {
        // val is expected empty; it is still forwarded so the game sees the click.
        callback(val);
        return success();
    }
}
