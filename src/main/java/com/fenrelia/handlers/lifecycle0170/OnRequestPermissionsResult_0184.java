package com.fenrelia.handlers.lifecycle0170;

import com.fenrelia.handlers.H0000;

/**
 * 权限申请结果 onRequestPermissionsResult
 * @param value requestCode
 * 返回
 * @param value 成功，并把 value 回调给游戏
 */
public
class OnRequestPermissionsResult_0184 extends H0000 {

    @Override
    protected String tick(String val) {
        // Only requestCode arrives here; the grant results are not part of val.
        callback(val);
        return success();
    }
}
