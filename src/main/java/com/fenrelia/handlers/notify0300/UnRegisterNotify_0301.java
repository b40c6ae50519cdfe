package com.fenrelia.handlers.notify0300;

import com.fenrelia.handlers.H0000;
import com.tencent.android.tpush.XGPushManager;

/**
 * 注销推送
 * @param value ''
 * 返回
 * @param value 成功
 */
public
class UnRegisterNotify_0301 extends H0000 {

    @Override
    protected String tick(String val) {
        // Replies success at once; unlike 0300, no callback follows.
        XGPushManager.unregisterPush(getContext());
        return success();
    }
}
