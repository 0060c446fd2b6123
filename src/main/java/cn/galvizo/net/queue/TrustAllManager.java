/*
 * An X509TrustManager whose client and server checks return without throwing for any chain and
 * whose accepted-issuers list is null; it stores the factory given to its constructor.
 */
package cn.galvizo.net.queue;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

final class TrustAllManager
    implements X509TrustManager
{
    final TrustAllSocketFactory factory;
    TrustAllManager(TrustAllSocketFactory factory)
    {
        super();
        this.factory = factory;
    }

    public void checkClientTrusted(X509Certificate chain[], String authType)
    {
    }

    public void checkServerTrusted(X509Certificate chain[], String authType)
    {
    }

    public X509Certificate[] getAcceptedIssuers()
    {
        return null;
    }

}
