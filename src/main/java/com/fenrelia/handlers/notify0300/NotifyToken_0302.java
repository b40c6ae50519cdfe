package com.fenrelia.handlers.notify0300;

import com.fenrelia.handlers.H0000;
import com.tencent.android.tpush.XGPushConfig;

/**
 * 推送 token
 * @param value ''
 * 返回
 * @param value token，未注册时为 ''
 */
public
class NotifyToken_0302 extends H0000 {

    @Override
    protected String tick(String val) {
        // Read synchronously; the token also reaches the game through the 0300 callback.
        return XGPushConfig.getToken(getContext());
    }
}
