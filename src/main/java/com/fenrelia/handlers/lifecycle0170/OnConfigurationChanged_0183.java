package com.fenrelia.handlers.lifecycle0170;

import com.fenrelia.handlers.H0000;

/**
 * 配置变化 onConfigurationChanged
 * @param value orientation:屏幕方向
 * 返回
 * @param value 成功，并把 value 回调给游戏
 */
public
class OnConfigurationChanged_0183 extends H0000 {

    @Override
    protected String tick(String val) {
        // The orientation value is forwarded as received, without any check.
        callback(val);
        return success();
    }
}
