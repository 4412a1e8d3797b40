/*
 * Callbacks for a socket connection's open and close events, and for errors, which carry a
 * WebSocketError category and a message.
 */
package com.sybenex.socket;

public interface WebSocketStateListener {
    void onClose();

    void onError(final WebSocketError.Error error, final String message);

    void onOpen();
}
