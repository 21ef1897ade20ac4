/*
 * Wraps another SSLSocketFactory so that sockets it creates no longer have SSLv3 among their
 * enabled protocols. Cipher-suite queries go straight to the wrapped factory. Each of the five
 * createSocket overloads first lets the wrapped factory build the socket, then passes it through
 * stripSslV3 before returning it. The factory adds no state of its own beyond the wrapped
 * instance.
 */
package com.renvolio.energy.common.security;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Arrays;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class NoSslV3SocketFactory extends SSLSocketFactory {
    /**
     * Every socket and cipher-suite answer comes from this wrapped factory, which is fixed at
     * construction.
     */
    private final SSLSocketFactory delegate;

    public NoSslV3SocketFactory(SSLSocketFactory base) {
        this.delegate = base;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return this.delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return this.delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        return stripSslV3(this.delegate.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return stripSslV3(this.delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return stripSslV3(this.delegate.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return stripSslV3(this.delegate.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return stripSslV3(this.delegate.createSocket(address, port, localAddress, localPort));
    }

    /**
     * Edits the socket in place and returns the same object. Sockets that are not SSLSocket, or
     * that report no enabled protocols, pass through untouched. Entries equal to SSLv3 in any
     * letter case are dropped, and so are null entries. For example {"SSLv3","TLSv1","TLSv1.2"}
     * ends with a count of 2, and the socket is set to {"TLSv1","TLSv1.2"}.
     */
    private Socket stripSslV3(Socket socket) {
        if (socket instanceof SSLSocket) {
            final SSLSocket sslSocket = (SSLSocket) socket;
            final String[] enabledProtocols = sslSocket.getEnabledProtocols();
            if (enabledProtocols != null && enabledProtocols.length > 0) {
                int filteredSupported = 0;
                final String[] filteredEnabledProtocols = new String[enabledProtocols.length];
                for (String enabled : enabledProtocols) {
                    if (enabled != null && enabled.compareToIgnoreCase("SSLv3") != 0) {
                        filteredEnabledProtocols[filteredSupported++] = new String(enabled);
                    }
                }
                // setEnabledProtocols is called only when at least one entry was removed, so an
                // unchanged list is left exactly as the socket had it. If every entry was removed,
                // an empty array is passed.
                if (filteredSupported < enabledProtocols.length) {
                    sslSocket.setEnabledProtocols(Arrays.copyOf(filteredEnabledProtocols, filteredSupported));
                }
            }
        }
        return socket;
    }
}
