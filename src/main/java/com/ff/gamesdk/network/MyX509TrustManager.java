package com.ff.gamesdk.network;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public class MyX509TrustManager implements X509TrustManager {
    public MyX509TrustManager() {
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain,
                                   String authType) {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain,
                                   String authType) {
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}
