package com.sybenex.yetisdk;

/**
 * Client log switches, the remote log server and the socket timeouts of the signaling
 * connection.
 */
final class LogSettings {
    static final LogSession current = new LogSession();

    private LogSettings() {
    }

    static final class LogSession {
        private volatile boolean enabled;
        private volatile String server;
        private volatile String logSessionId;
        private int connectTimeout = 10000;
        private int readTimeout = 30000;
        private int sendTimeout = 10000;

        boolean isLogEnabled() {
            return enabled;
        }

        void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        String getServer() {
            return server;
        }

        void setServer(String server) {
            this.server = server;
        }

        /**
         * Null until the remote log server has opened a session.
         */
        String getLogSessionId() {
            return logSessionId;
        }

        void setLogSessionId(String logSessionId) {
            this.logSessionId = logSessionId;
        }

        int getConnectTimeout() {
            return connectTimeout;
        }

        int getReadTimeout() {
            return readTimeout;
        }

        int getSendTimeout() {
            return sendTimeout;
        }
    }
}
