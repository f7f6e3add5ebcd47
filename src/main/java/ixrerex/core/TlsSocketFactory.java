/*
 * SSL socket factory that wraps a factory from a TLSv1.2 SSLContext and restricts each SSLSocket
 * it creates to the TLSv1.2 protocol. Cipher suite queries go straight to the delegate. Each
 * createSocket overload delegates first, then passes the result through enableTls12. The trust
 * managers given to the constructor decide how server certificates are checked.
 */
package ixrerex.core;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public final class TlsSocketFactory extends SSLSocketFactory {

    public final javax.net.ssl.SSLSocketFactory delegate;

    @Override
    public String[] getDefaultCipherSuites() {
        return this.delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return this.delegate.getSupportedCipherSuites();
    }

    public static Socket enableTls12(Socket socket) {
        // Null and non-SSL sockets are returned unchanged. For an SSLSocket the enabled protocol
        // list is replaced, so any other versions it had enabled are switched off.
        if (socket != null && (socket instanceof SSLSocket)) {
            ((SSLSocket) socket).setEnabledProtocols(new String[] {"TLSv1.2"});
        }
        return socket;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layers SSL over an existing connected socket; autoClose decides whether closing the SSL
        // socket also closes the underlying one.
        return enableTls12(delegate.createSocket(socket, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return enableTls12(delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTls12(delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress address, int port) throws IOException {
        return enableTls12(delegate.createSocket(address, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
            throws IOException {
        return enableTls12(delegate.createSocket(address, port, localAddress, localPort));
    }

    public TlsSocketFactory(TrustManager[] trustManagerArray)
            throws KeyManagementException, NoSuchAlgorithmException {
        // getInstance throws NoSuchAlgorithmException if no provider supports TLSv1.2, and init
        // may throw KeyManagementException; both go to the caller.
        SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
        // Null key managers and a null random source leave those choices to the platform defaults.
        sslContext.init(null, trustManagerArray, null);
        this.delegate = sslContext.getSocketFactory();
    }

}
