/*
 * Owns one WebSocketClient and passes its connection state on to any number of listeners.
 * Subclasses build the client through createWebSocketClient, keep it in client, and call the
 * notify methods when the socket opens, closes or fails. destroyWebSocketClient detaches and
 * disconnects the client. Listeners sit in a concurrent queue, so they can be added or removed
 * while a notification loop runs.
 */
package com.sybenex.socket;

import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class AbstractWebSocketApiManager {
    private ConcurrentLinkedQueue<WebSocketStateListener> wsStateListeners;

    protected WebSocketClient client;
    protected String url;

    public AbstractWebSocketApiManager() {
        this.wsStateListeners = new ConcurrentLinkedQueue<>();
    }

    protected abstract WebSocketClient createWebSocketClient();

    public void addWebSocketStateListener(final WebSocketStateListener listener) {
        wsStateListeners.add(listener);
    }

    protected void destroyWebSocketClient() {
        // Listeners are detached before disconnecting, so close callbacks that arrive from the
        // socket afterwards find no state listener and are dropped; with client null, isConnected
        // then reports false.
        if (client != null) {
            client.removeEventListener();
            client.disconnect();
            client = null;
        }
    }

    public boolean isConnected() {
        return client != null && client.isConnected();
    }

    protected void notifyWebSocketStateOnClose() {
        for (WebSocketStateListener l : wsStateListeners) {
            if (l != null) {
                l.onClose();
            }
        }
    }

    protected void notifyWebSocketStateOnError(WebSocketError.Error error, final String message) {
        for (WebSocketStateListener l : wsStateListeners) {
            if (l != null) {
                l.onError(error, message);
            }
        }
    }

    protected void notifyWebSocketStateOnOpen() {
        for (WebSocketStateListener l : wsStateListeners) {
            if (l != null) {
                l.onOpen();
            }
        }
    }

    public void removeWebSocketStateListener(final WebSocketStateListener listener) {
        wsStateListeners.remove(listener);
    }

    public void setWebSocketStateListener(final WebSocketStateListener listener) {
        // Replaces every registered listener with this one; a null argument only clears them.
        wsStateListeners.clear();
        if (listener != null) {
            wsStateListeners.add(listener);
        }
    }
}
