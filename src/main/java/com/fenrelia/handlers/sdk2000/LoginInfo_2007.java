package com.fenrelia.handlers.sdk2000;

import com.fenrelia.handlers.H0000;

/**
 * 登录信息
 * @param value 游戏传给渠道 SDK 的数据
 * 返回
 * @param value 渠道 SDK 的结果，没有渠道 SDK 时为 ''
 */
public
class LoginInfo_2007 extends H0000 {

    @Override
    protected String tick(String val) {
        // A null sdk() gives an empty string rather than login details.
        if (null != sdk())
            return sdk().LoginInfo(val);
        return "";
    }
}
