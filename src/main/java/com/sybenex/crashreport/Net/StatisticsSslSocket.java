/*
 * Decorates an SSLSocket so that the traffic of one connection can be measured. Every socket and
 * SSL call is forwarded unchanged to the wrapped socket. The two stream getters return counting
 * wrappers around the wrapped socket's streams, and both share one NCCRSocketStatistics. As a
 * result, the handshake and all socket state live in the wrapped socket, and this object adds only
 * the byte counting.
 */
package com.sybenex.crashreport.Net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.SocketAddress;
import java.net.SocketException;

import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

/**
 * An SSL socket that hands every call to the socket it wraps, and counts the decrypted request and
 * response bytes through StatisticsOutputStream and StatisticsInputStream into one statistics
 * entry.
 */
class StatisticsSslSocket extends SSLSocket {
    /**
     * The constructor casts the given socket, so passing a socket that is not an SSLSocket throws
     * ClassCastException when this object is built.
     */
    private final SSLSocket wrapped;
    /**
     * One entry is shared by every stream this socket hands out, so the request and response
     * counts of a connection add up in the same place.
     */
    private final NCCRSocketStatistics stats;

    StatisticsSslSocket(java.net.Socket socket, NCCRSocketStatistics stats) {
        this.wrapped = (SSLSocket) socket;
        this.stats = stats;
    }

    /**
     * A new wrapper is made on each call, but it reads from the wrapped socket's stream, which
     * already holds decrypted data. All wrappers report into the same entry, so calling this twice
     * doesn't split the counts.
     */
    @Override
    public InputStream getInputStream() throws IOException {
        return new StatisticsInputStream(wrapped.getInputStream(), stats);
    }

    @Override
    public OutputStream getOutputStream() throws IOException {
        // Bytes are counted here before the wrapped socket encrypts them, so the figures reflect
        // the HTTP request size, not the TLS record size.
        return new StatisticsOutputStream(wrapped.getOutputStream(), stats);
    }

    /**
     * SSL settings and the session are forwarded to the wrapped socket. A handshake started here,
     * or started on first use of its streams, therefore runs on that socket.
     */
    @Override public String[] getSupportedCipherSuites() { return wrapped.getSupportedCipherSuites(); }
    @Override public String[] getEnabledCipherSuites() { return wrapped.getEnabledCipherSuites(); }
    @Override public void setEnabledCipherSuites(String[] suites) { wrapped.setEnabledCipherSuites(suites); }
    @Override public String[] getSupportedProtocols() { return wrapped.getSupportedProtocols(); }
    @Override public String[] getEnabledProtocols() { return wrapped.getEnabledProtocols(); }
    @Override public void setEnabledProtocols(String[] protocols) { wrapped.setEnabledProtocols(protocols); }
    @Override public SSLSession getSession() { return wrapped.getSession(); }
    @Override public void addHandshakeCompletedListener(HandshakeCompletedListener l) { wrapped.addHandshakeCompletedListener(l); }
    @Override public void removeHandshakeCompletedListener(HandshakeCompletedListener l) { wrapped.removeHandshakeCompletedListener(l); }
    @Override public void startHandshake() throws IOException { wrapped.startHandshake(); }
    @Override public void setUseClientMode(boolean mode) { wrapped.setUseClientMode(mode); }
    @Override public boolean getUseClientMode() { return wrapped.getUseClientMode(); }
    @Override public void setNeedClientAuth(boolean need) { wrapped.setNeedClientAuth(need); }
    @Override public boolean getNeedClientAuth() { return wrapped.getNeedClientAuth(); }
    @Override public void setWantClientAuth(boolean want) { wrapped.setWantClientAuth(want); }
    @Override public boolean getWantClientAuth() { return wrapped.getWantClientAuth(); }
    @Override public void setEnableSessionCreation(boolean flag) { wrapped.setEnableSessionCreation(flag); }
    @Override public boolean getEnableSessionCreation() { return wrapped.getEnableSessionCreation(); }

    /**
     * Connection, address, option and shutdown calls are forwarded as well, so timeouts and state
     * queries reflect the wrapped socket.
     */
    @Override public void connect(SocketAddress endpoint, int timeout) throws IOException { wrapped.connect(endpoint, timeout); }
    @Override public void bind(SocketAddress bindpoint) throws IOException { wrapped.bind(bindpoint); }
    @Override public InetAddress getInetAddress() { return wrapped.getInetAddress(); }
    @Override public InetAddress getLocalAddress() { return wrapped.getLocalAddress(); }
    @Override public int getPort() { return wrapped.getPort(); }
    @Override public int getLocalPort() { return wrapped.getLocalPort(); }
    @Override public SocketAddress getRemoteSocketAddress() { return wrapped.getRemoteSocketAddress(); }
    @Override public SocketAddress getLocalSocketAddress() { return wrapped.getLocalSocketAddress(); }
    @Override public void setTcpNoDelay(boolean on) throws SocketException { wrapped.setTcpNoDelay(on); }
    @Override public boolean getTcpNoDelay() throws SocketException { return wrapped.getTcpNoDelay(); }
    @Override public void setSoTimeout(int timeout) throws SocketException { wrapped.setSoTimeout(timeout); }
    @Override public int getSoTimeout() throws SocketException { return wrapped.getSoTimeout(); }
    @Override public void setKeepAlive(boolean on) throws SocketException { wrapped.setKeepAlive(on); }
    @Override public boolean getKeepAlive() throws SocketException { return wrapped.getKeepAlive(); }
    /**
     * Closing ends the wrapped socket, and with it both streams handed out above.
     */
    @Override public void close() throws IOException { wrapped.close(); }
    @Override public void shutdownInput() throws IOException { wrapped.shutdownInput(); }
    @Override public void shutdownOutput() throws IOException { wrapped.shutdownOutput(); }
    @Override public boolean isConnected() { return wrapped.isConnected(); }
    @Override public boolean isBound() { return wrapped.isBound(); }
    @Override public boolean isClosed() { return wrapped.isClosed(); }
    @Override public boolean isInputShutdown() { return wrapped.isInputShutdown(); }
    @Override public boolean isOutputShutdown() { return wrapped.isOutputShutdown(); }
}
