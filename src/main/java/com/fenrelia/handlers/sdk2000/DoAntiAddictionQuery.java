package com.fenrelia.handlers.sdk2000;

import com.fenrelia.handlers.H0000;

/**
 * 防沉迷查询
 * @param value 游戏传给渠道 SDK 的数据
 * 返回
 * @param value 渠道 SDK 的结果，没有渠道 SDK 时为 ''
 */
public
class DoAntiAddictionQuery extends H0000 {

    @Override
    protected String tick(String val) {
        // Keyed 2013, but the name has no digits, so handlerId() throws: never callback() or print() here.
        if (null != sdk())
            return sdk().DoAntiAddictionQuery(val);
        // An empty reply when sdk() is null, matching the other 2000-range handlers.
        return "";
    }
}
