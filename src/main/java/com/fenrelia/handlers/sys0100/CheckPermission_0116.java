package com.fenrelia.handlers.sys0100;

import com.fenrelia.KYPlatform;
import com.fenrelia.handlers.H0000;

/**
 * 检查权限
 * @param value 权限名, 多个用|分隔
 * 返回
 * @param value true:全部已授权 false:有未授权
 */
public
class CheckPermission_0116 extends H0000 {

    @Override
    protected String tick(String val) {
        // split takes a regex, so the pipe is escaped; "a|b" yields two names to check.
        return checkResult(KYPlatform.permission().checkPermission(val.split("\\|")));
    }
}
