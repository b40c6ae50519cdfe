package com.fenrelia.handlers.lifecycle0170;

import com.fenrelia.handlers.H0000;

/**
 * 收到新 Intent onNewIntent
 * @param value intent 的 data 字符串
 * 返回
 * @param value 成功，并把 value 回调给游戏
 */
public
class OnNewIntent_0175 extends H0000 {

    @Override
    protected String tick(String val) {
        // The intent data string is forwarded as is, with no parsing.
        callback(val);
        return success();
    }
}
