package com.fenrelia.handlers.notify0300;

import com.fenrelia.handlers.H0000;
import com.tencent.android.tpush.XGPushConfig;

/**
 * 设置推送 AppKey
 * @param value accessKey
 * 返回
 * @param value 成功
 */
public
class NotifyAppKey_0308 extends H0000 {

    @Override
    protected String tick(String val) {
        // Unlike 0307, the key is passed through as raw text without parsing.
        XGPushConfig.setAccessKey(getContext(), val);
        return success();
    }
}
