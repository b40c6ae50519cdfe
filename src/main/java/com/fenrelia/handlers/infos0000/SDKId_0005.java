package com.fenrelia.handlers.infos0000;

import com.fenrelia.KYPlatform;
import com.fenrelia.handlers.H0000;

/**
 * 渠道号
 * @param value ''
 * 返回
 * @param value 渠道名, 无渠道时为''
 */
public
class SDKId_0005 extends H0000 {

    @Override
    protected String tick(String val) {
        // proxy() is checked for null, so builds without a channel reply with an empty string.
        if (null != KYPlatform.proxy()) return KYPlatform.proxy().providerProxyName();
        return "";
    }
}
