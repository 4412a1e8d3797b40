/*
 * Signals connection and login failures, and can carry a server error packet besides, or instead
 * of, a Java cause.
 */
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
            txt.append(message);
        }
        // The server error takes precedence over the cause. For example, the message "Failed to
        // authenticate." with an error gives "Failed to authenticate.: " followed by the error's
        // text. With neither a message nor a detail, the default Throwable text is used.
        Object detail = errorPacket != null ? errorPacket : getCause();
        if (detail != null) {
            txt.append(txt.length() > 0 ? ": " : "").append(detail);
        }
        return txt.length() > 0 ? txt.toString() : super.toString();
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
        super(message);
        this.errorPacket = error;
    }
}
