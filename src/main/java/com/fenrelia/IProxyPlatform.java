package com.fenrelia;

/**
 * Provides the channel SDK; found by class name, so the bridge builds without a channel.
 */
public interface IProxyPlatform {
    IFenreliaSDK providerProxy();

    String providerProxyName();

    String providerProxyUpdateTime();

    String providerProxyVersion();
}
