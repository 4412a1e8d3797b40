package com.sybenex.community.callback;

/**
 * The Lime chat server connection went up or down.
 */
public class LimeServerConnectEvent {
    private final boolean connected;

    public LimeServerConnectEvent(boolean connected) {
        this.connected = connected;
    }

    public boolean isConnected() {
        return connected;
    }
}
