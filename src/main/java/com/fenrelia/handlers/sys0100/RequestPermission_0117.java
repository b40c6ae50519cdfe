package com.fenrelia.handlers.sys0100;

import com.fenrelia.KYPlatform;
import com.fenrelia.handlers.H0000;
import com.fenrelia.thds.PermissionUtils;

/**
 * 申请权限
 * @param value 权限名, 多个用|分隔
 * 返回
 * @param value true
 * 回调 {"result":1|0|-1,"permissions":"a|b"} 1:已授权 0:拒绝 -1:拒绝且不再询问
 */
public
class RequestPermission_0117 extends H0000 implements PermissionUtils.OnRequestPermissionsListener {

    @Override
    protected String tick(String val) {
        // The listener is set before the request so that results for this call reach this handler.
        KYPlatform.permission().setOnRequestPermissionsListener(this);
        // Same '|' split as 0116, so "a|b" asks for both permissions in one request.
        KYPlatform.permission().requestPermission(val.split("\\|"));
        return success();
    }

    @Override
    public void onRequestGranted(String permissions) {
        report(1, permissions);
    }

    @Override
    public void onRequestCancel(String permissions) {
        report(0, permissions);
    }

    @Override
    public void onRequestError(String permissions) {
        report(-1, permissions);
    }

    /**
     * Permission names hold no quotes, so the JSON is built by format like ShowConfirm_0101.
     */
    private void report(int result, String permissions) {
        // With result 0 and "a|b", this sends {"result":0,"permissions":"a|b"}.
        callback(String.format("{\"result\":%d,\"permissions\":\"%s\"}", result, permissions));
    }
}
