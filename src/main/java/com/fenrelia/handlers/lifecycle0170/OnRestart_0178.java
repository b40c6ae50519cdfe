package com.fenrelia.handlers.lifecycle0170;

import com.fenrelia.handlers.H0000;

/**
 * 界面重新启动 onRestart
 * @param value ''
 * 返回
 * @param value 成功，并把 value 回调给游戏
 */
public
class OnRestart_0178 extends H0000 {

    @Override
    protected String tick(String val) {
        // Forwards the restart event to the game; val carries no data here.
        callback(val);
        return success();
    }
}
