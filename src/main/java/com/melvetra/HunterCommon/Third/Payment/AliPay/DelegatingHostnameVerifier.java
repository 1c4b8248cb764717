/*
 * Hostname verifier for HTTPS connections that defers every decision to the platform's default
 * HttpsURLConnection verifier, so a host passes only when that default check accepts it.
 */
package com.melvetra.HunterCommon.Third.Payment.AliPay;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class DelegatingHostnameVerifier implements HostnameVerifier
{
    final AliPayHttpClient owner;

    DelegatingHostnameVerifier(AliPayHttpClient client)
    {
        owner = client;
    }

    @Override
    public boolean verify(String hostname, SSLSession session)
    {
        // Delegate to the platform's default hostname check
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
