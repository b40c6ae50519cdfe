package com.fenrelia.handlers.lifecycle0170;

import com.fenrelia.handlers.H0000;

/**
 * 窗口焦点变化 onWindowFocusChanged
 * @param value true/false:是否有焦点
 * 返回
 * @param value 成功，并把 value 回调给游戏
 */
public
class OnWindowFocusChanged_0181 extends H0000 {

    @Override
    protected String tick(String val) {
        // The text "true" or "false" is forwarded unchanged, not parsed into a boolean.
        callback(val);
        return success();
    }
}
