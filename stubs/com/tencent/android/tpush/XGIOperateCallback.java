// Stand-in for the push service SDK's operation callback: the stand-in XGPushManager reports
// register results through it.
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
