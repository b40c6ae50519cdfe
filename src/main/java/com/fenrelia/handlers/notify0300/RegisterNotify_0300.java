/*
 * Registers the device for push and returns success() at once; the outcome arrives later through
 * callback(), as the token's text on success, or as error() after logging the code and message on
 * failure.
 */
package com.fenrelia.handlers.notify0300;

import com.fenrelia.handlers.H0000;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

/**
 * 注册推送
 * @param value ''
 * 返回
 * @param value 成功；之后回调 token，失败回调 false
 */
public
class RegisterNotify_0300 extends H0000 {

    @Override
    protected String tick(String val) {
        XGPushManager.registerPush(getContext(), new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                callback(String.valueOf(data));
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                print("registerPush failed: " + errCode + ", " + msg);
                callback(error());
            }
        });
        return success();
    }
}
