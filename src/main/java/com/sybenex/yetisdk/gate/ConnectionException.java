package com.sybenex.yetisdk.gate;

import com.sybenex.yetisdk.gate.packet.ServerError;

/**
 * Indicates an exception while communicating with the server.
 *
 */
public class ConnectionException extends Exception {
    private ServerError errorPacket;

    public ConnectionException() {
    }

    @Override
    public String toString() {
        StringBuilder txt = new StringBuilder();
        String message = super.getMessage();
        if (message != null) {
            txt.append(message).append(": ");
        }
        return txt.toString();
    }

    public ConnectionException(String message) {
        super(message);
    }

    public ConnectionException(Throwable e) {
        super(e);
    }

    public ConnectionException(String message, Throwable e) {
        super(message, e);
    }

    public ConnectionException(String message, ServerError error) {
        this.errorPacket = error;
    }
}
