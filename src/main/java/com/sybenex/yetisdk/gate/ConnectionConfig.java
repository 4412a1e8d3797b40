/*
 * Carries the server address, client identity values and socket timeouts that CliGateConnection
 * reads when it connects and logs in. Identity fields are fixed at construction. Timeouts and the
 * session id can be changed afterwards, and the reply timeout is static, so all configurations
 * share it.
 */
package com.sybenex.yetisdk.gate;

/**
 * Configuration to use while establishing the connection to the server.<br>
 */
public class ConnectionConfig {

    /**
     * Static, so setDefaultTimeout affects every connection. login uses it, in milliseconds, as
     * the wait for each handshake reply.
     */
    private static int defaultTimeout = 27000;
    /**
     * All three values are in milliseconds. connect uses the connect timeout for the socket
     * connect call and the read timeout as the socket's SO_TIMEOUT.
     */
    private int connectTimeout = 30000;
    private int sendTimeout = 30000;
    private int readTimeout = 60000;

    private String userId;
    private String host;
    private int port;
    private int productId;
    private String gameId;
    private int platformId;
    private int serviceId;
    private int regionId;
    private int channelId;
    /**
     * The constructor does not set it, so it stays null until setSessionId is called.
     */
    private String sessionId;
    private int languageId;

    public ConnectionConfig(String userId, String host, int port, int productId, String gameId, int platformId, int serviceId, int regionId, int channelId, int languageId) {
        this.userId = userId;
        this.host = host;
        this.port = port;

        this.productId = productId;
        this.gameId = gameId;
        this.platformId = platformId;
        this.serviceId = serviceId;
        this.regionId = regionId;
        this.channelId = channelId;
        this.languageId = languageId;
    }


    public static int getDefaultTimeout() {
        return defaultTimeout;
    }

    public static void setDefaultTimeout(int timeout) {
        defaultTimeout = timeout;
    }


    public String getUserId() {
        return userId;
    }

    public int getLanguageId() {
        return languageId;
    }

    public int getServiceId() {
        return serviceId;
    }

    public int getPlatformId() {
        return platformId;
    }



    public int getConnectTimeout() {
        return connectTimeout;
    }

    public String getHost() {
        return host;
    }

    public int getSendTimeout() {
        return sendTimeout;
    }

    public String getGameId() {
        return gameId;
    }

    public int getProductId() {
        return productId;
    }

    public int getPort() {
        return port;
    }

    public int getChannelId() {
        return channelId;
    }

    public int getRegionId() {
        return regionId;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public String getSessionId() {
        return sessionId;
    }



    public void setConnectTimeout(int value) { connectTimeout = value; }

    public void setSendTimeout(int value) { sendTimeout = value; }

    public void setReadTimeout(int value) { readTimeout = value; }

    public void setSessionId(String value) { sessionId = value; }



}
