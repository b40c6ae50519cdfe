package com.fenrelia.handlers.sdk2000;

import com.fenrelia.handlers.H0000;

/**
 * 显示登录
 * @param value 游戏传给渠道 SDK 的数据
 * 返回
 * @param value 渠道 SDK 的结果，没有渠道 SDK 时为 ''
 */
public
class ShowLogin_2001 extends H0000 {

    @Override
    protected String tick(String val) {
        // A null sdk() means no login view is shown and the reply is empty.
        if (null != sdk())
            return sdk().ShowLogin(val);
        return "";
    }
}
