/*
 * Wraps another SSLSocketFactory so that every socket it makes is counted. Each createSocket
 * overload first registers a new NCCRSocketStatistics entry for the host in the shared vector. It
 * then asks the wrapped factory for the real socket and hands both the socket and the entry to
 * StatisticsSslSocket. The cipher suite queries pass straight through to the wrapped factory.
 */
package com.sybenex.crashreport.Net;

import com.sybenex.crashreport.Config;
import com.sybenex.crashreport.NCCRLogManager;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Vector;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;

public class NCCRSSLSocketFactory extends SSLSocketFactory {

    /**
     * The factory that actually builds the TLS sockets; NCCRNetworkMonitor passes the platform
     * default here.
     */
    SSLSocketFactory orgSslSocketFactory;
    /**
     * The same vector object as NCCRNetworkMonitor.stats, so the entries added here are what the
     * monitor reports.
     */
    Vector<NCCRSocketStatistics> stats;

    public NCCRSSLSocketFactory( SSLSocketFactory _orgSslSocketFactory, Vector<NCCRSocketStatistics> _stats ) {
        orgSslSocketFactory = _orgSslSocketFactory;
        stats = _stats;
    }

    /**
     * When the vector has reached Config.NCCFG_NETWORKMONITOR_MAX, a save-and-send runs on the
     * calling thread before the socket is made. The new entry is added in any case, so if that
     * save fails the vector still grows past the limit.
     */
    private NCCRSocketStatistics createSocketStatics(String host) {
        if(stats.size()>=Config.NCCFG_NETWORKMONITOR_MAX) {
            // 통계가 200개 이상 쌓이면 바로 저장 및 전송한다.
            NCCRNetworkMonitor.ProcessNetMonitorData();
        }

        NCCRSocketStatistics currentStatistics = new NCCRSocketStatistics();
        // Only the scheme and host are set here; StatisticsOutputStream appends the request path
        // to form url.
        currentStatistics.host = "https://" + host;

        // The entry is added before the wrapped factory runs. If socket creation then throws, the
        // entry stays with only host set, and _collectRequest later skips it because its url is
        // empty.
        stats.add(currentStatistics);
        return currentStatistics;
    }

    /**
     * This is static, not an override. It returns the platform default factory, not an instance of
     * this wrapper.
     */
    public static SocketFactory getDefault () {
        return SSLSocketFactory.getDefault();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {

        NCCRLogManager.v("NCCRSSLSocketFactory host : " + host);

        NCCRSocketStatistics currentStatistics = createSocketStatics(host);

        return new StatisticsSslSocket(
                orgSslSocketFactory.createSocket(s, host, port, autoClose),
                currentStatistics);
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return orgSslSocketFactory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return orgSslSocketFactory.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        NCCRLogManager.v("NCCRSSLSocketFactory host : " + host);

        // getHostName may perform a reverse name lookup when the address was created without a
        // host name.
        NCCRSocketStatistics currentStatistics = createSocketStatics(host.getHostName());

        return new StatisticsSslSocket(
                orgSslSocketFactory.createSocket(host, port),
                currentStatistics);
    }

    @Override
    public Socket createSocket(InetAddress address, int port,
                               InetAddress localAddress, int localPort) throws IOException {

        NCCRLogManager.v("NCCRSSLSocketFactory : " + address + localAddress);

        NCCRSocketStatistics currentStatistics = createSocketStatics(address.getHostName());

        return new StatisticsSslSocket(
                orgSslSocketFactory.createSocket(address, port, localAddress, localPort),
                currentStatistics);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        NCCRLogManager.v("NCCRSSLSocketFactory host : " + host);

        NCCRSocketStatistics currentStatistics = createSocketStatics(host);

        return new StatisticsSslSocket(
                orgSslSocketFactory.createSocket(host, port),
                currentStatistics);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
            throws IOException {
        System.out.println("NCCRSSLSocketFactory::createSocket() called.");

        NCCRSocketStatistics currentStatistics = createSocketStatics(host);

        return new StatisticsSslSocket(orgSslSocketFactory.createSocket(
            host, port, localHost, localPort),
            currentStatistics);
    }
};
