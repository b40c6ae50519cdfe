package com.fenrelia.handlers.infos0000;

import com.fenrelia.KYPlatform;
import com.fenrelia.handlers.H0000;

/**
 * 网络状态
 * @param value ''
 * 返回
 * @param value wifi/mobile/none
 */
public
class NetworkState_0006 extends H0000 {

    @Override
    protected String tick(String val) {
        // The input is ignored, and the state string is passed through unchanged.
        return KYPlatform.info().getNetworkState();
    }
}
