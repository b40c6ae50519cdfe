package com.fenrelia.handlers.notify0300;

import com.fenrelia.handlers.H0000;
import com.tencent.android.tpush.XGPushConfig;

/**
 * 设置推送 AppId
 * @param value accessId:数字
 * 返回
 * @param value 成功
 */
public
class NotifyAppId_0307 extends H0000 {

    @Override
    protected String tick(String val) {
        // Long.parseLong throws NumberFormatException on empty or non-numeric val, and nothing
        // here catches it.
        XGPushConfig.setAccessId(getContext(), Long.parseLong(val));
        return success();
    }
}
