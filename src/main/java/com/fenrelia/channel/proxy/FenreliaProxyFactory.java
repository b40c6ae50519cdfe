package com.fenrelia.channel.proxy;

import com.fenrelia.IFenreliaSDK;
import com.fenrelia.IProxyPlatform;
import com.fenrelia.qql.FenreliaSDK;

/**
 * Returns fixed values: a new FenreliaSDK on every call, and constant strings for name, update time
 * and version.
 */
public class FenreliaProxyFactory implements IProxyPlatform {
    @Override
    public IFenreliaSDK providerProxy() {
        // A fresh instance per call, so callers do not share state through this factory.
        return new FenreliaSDK();
    }

    @Override
    public String providerProxyName() {
        return "120";
    }

    @Override
    public String providerProxyUpdateTime() {
        return "202001012";
    }

    @Override
    public String providerProxyVersion() {
        return "1";
    }
}
