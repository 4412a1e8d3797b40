package app.chat.lime.base;

import com.sybenex.socket.WebSocketClient;
import com.sybenex.socket.WebSocketError;
import com.sybenex.socket.WebSocketStateListener;
import com.sybenex.socket.stomp.StompClient;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Holds the chat socket client and its server URL, and passes the socket state to the registered
 * state listeners. Logged in means the STOMP session has opened and its socket is still connected.
 */
public abstract class BaseHandler {
    private final ConcurrentLinkedQueue<WebSocketStateListener> stateListeners = new ConcurrentLinkedQueue<>();
    private volatile boolean loggedIn;

    public WebSocketClient webSocketClient;
    protected String serverUrl;

    protected abstract StompClient createStompClient();

    public void addStateListener(WebSocketStateListener listener) {
        stateListeners.add(listener);
    }

    public void removeStateListener(WebSocketStateListener listener) {
        stateListeners.remove(listener);
    }

    public boolean isLoggedIn() {
        return loggedIn && webSocketClient != null && webSocketClient.isConnected();
    }

    /**
     * Detaches and disconnects the current client, if any, so that a new one can take its place.
     */
    protected void closeClient() {
        loggedIn = false;
        if (webSocketClient != null) {
            webSocketClient.removeEventListener();
            webSocketClient.disconnect();
            webSocketClient = null;
        }
    }

    protected void handleOpen() {
        loggedIn = true;
        for (WebSocketStateListener l : stateListeners) {
            l.onOpen();
        }
    }

    protected void handleClose() {
        loggedIn = false;
        for (WebSocketStateListener l : stateListeners) {
            l.onClose();
        }
    }

    protected void handleError(WebSocketError.Error error, String message) {
        for (WebSocketStateListener l : stateListeners) {
            l.onError(error, message);
        }
    }
}
