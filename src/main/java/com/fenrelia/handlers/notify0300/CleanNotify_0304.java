package com.fenrelia.handlers.notify0300;

import com.fenrelia.handlers.H0000;
import com.tencent.android.tpush.XGPushManager;

/**
 * 清除本地通知
 * @param value ''
 * 返回
 * @param value 成功
 */
public
class CleanNotify_0304 extends H0000 {

    @Override
    protected String tick(String val) {
        // No result is read from the library, so the reply is always success.
        XGPushManager.clearLocalNotifications(getContext());
        return success();
    }
}
