package com.fenrelia.handlers.lifecycle0170;

import com.fenrelia.handlers.H0000;

/**
 * 界面暂停 onPause
 * @param value ''
 * 返回
 * @param value 成功，并把 value 回调给游戏
 */
public
class OnPause_0172 extends H0000 {

    @Override
    protected String tick(String val) {
        // Forwards the pause event to the game; val carries no data here.
        callback(val);
        return success();
    }
}
