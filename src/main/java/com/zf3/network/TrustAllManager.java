/*
 * Certificate checks that return without throwing, so every client and server chain passes;
 * HttpWorker installs it when a request sets ignoreSslErrors.
 */
package com.zf3.network;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

final class TrustAllManager implements X509TrustManager {
    public void checkClientTrusted(X509Certificate[] chain, String authType) { }
    public void checkServerTrusted(X509Certificate[] chain, String authType) { }
    public X509Certificate[] getAcceptedIssuers() {
        return null;
    }
}
