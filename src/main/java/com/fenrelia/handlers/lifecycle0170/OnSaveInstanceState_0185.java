package com.fenrelia.handlers.lifecycle0170;

import com.fenrelia.handlers.H0000;

/**
 * 保存界面状态 onSaveInstanceState
 * @param value ''
 * 返回
 * @param value 成功，并把 value 回调给游戏
 */
public
class OnSaveInstanceState_0185 extends H0000 {

    @Override
    protected String tick(String val) {
        // Forwards the event only; no state is written to a Bundle here.
        callback(val);
        return success();
    }
}
