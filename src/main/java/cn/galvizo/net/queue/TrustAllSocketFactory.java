/*
 * An Apache SSLSocketFactory that passes the keystore to its superclass but creates every socket
 * from its own TLS SSLContext. The context is initialised with null key managers, trust managers
 * and random source, so the platform defaults apply. Both createSocket overloads, plain and
 * layered over an existing socket, delegate to that context's socket factory.
 */
package cn.galvizo.net.queue;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;

public final class TrustAllSocketFactory extends SSLSocketFactory
{

    public TrustAllSocketFactory(KeyStore keystore)
        throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException
    {
        super(keystore);
        sslContext = SSLContext.getInstance("TLS");
        sslContext.init(null, null, null);
    }

    public Socket createSocket()
        throws IOException
    {
        return sslContext.getSocketFactory().createSocket();
    }

    public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
        throws IOException
    {
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }
    SSLContext sslContext;
}
