package com.sybenex.yetisdk;

/**
 * Settings of the SDK that the host app chooses.
 */
public final class SdkConfig {
    private SdkConfig() {
    }

    /**
     * The kind of client this device is to the signaling server: the user type sent with each
     * device call, and the value registered for it.
     */
    public static final class ServerConfig {
        private static int mode = 1;

        private ServerConfig() {
        }

        public static void setMode(int mode) {
            ServerConfig.mode = mode;
        }

        public static int getDeviceId() {
            return mode;
        }

        public static int getValue() {
            return mode;
        }
    }
}
