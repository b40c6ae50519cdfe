package com.fenrelia.handlers.notify0300;

import com.fenrelia.handlers.H0000;
import com.tencent.android.tpush.XGPushManager;

/**
 * 设置推送标签
 * @param value tag:标签
 * 返回
 * @param value 成功
 */
public
class SetTag_0305 extends H0000 {

    @Override
    protected String tick(String val) {
        // Sets one tag from val; 0306 with the same text removes it.
        XGPushManager.setTag(getContext(), val);
        return success();
    }
}
