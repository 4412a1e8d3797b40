/*
 * Keeps, for each client class, the pending request callbacks keyed by message key and a queue of
 * notify listeners, and hands received packets to them. The client registers a callback when it
 * sends a keyed request. It later calls processRequestCallback with the reply, or
 * processRequestCallbackWithoutResponse with a local error. Either way the callback is removed as
 * it runs, so each one fires at most once. Notifications go to every listener of the class in the
 * order the listeners were added.
 */
package com.sybenex.socket;

import com.sybenex.socket.common.packet.IDeserializable;
import com.sybenex.socket.common.packet.ISerializable;
import com.sybenex.socket.utils.SLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentMap;

/**
 * Registry of a WebSocketClient's request callbacks and notify listeners: each client makes its
 * own, in which they are keyed by its class.
 */
class WebSocketResponseHandler {
    private static final String TAG = WebSocketResponseHandler.class.getSimpleName();

    WebSocketResponseHandler() {
    }

    private final ConcurrentMap<Class, ConcurrentMap<String, WebSocketClient._RequestCallback>> responseHandlers = new ConcurrentHashMap<>();
    private final Map<Class, ConcurrentLinkedQueue<WebSocketClient._NotifyListener>> notifyListeners = new ConcurrentHashMap<>();

    /**
     * Creates the class's queue on first use and stores it back; a listener added twice is called
     * twice.
     */
    public <T extends WebSocketClient> void addNotifyListener(Class<T> clientClass, final WebSocketClient._NotifyListener listener) {
        ConcurrentLinkedQueue<WebSocketClient._NotifyListener> l = notifyListeners.get(clientClass);
        if (l == null) {
            l = new ConcurrentLinkedQueue<WebSocketClient._NotifyListener>();
        }
        l.add(listener);

        notifyListeners.put(clientClass, l);
    }

    public <T extends WebSocketClient> void addRequestCallback(Class<T> clientClass, String requestKey, WebSocketClient._RequestCallback callback) {
        ConcurrentMap<String, WebSocketClient._RequestCallback> handlers = responseHandlers.get(clientClass);
        if (handlers == null) {
            ConcurrentMap<String, WebSocketClient._RequestCallback> fresh = new ConcurrentHashMap<>();
            // putIfAbsent makes two threads that register the first callback for a class share one
            // map instead of one thread overwriting the other's.
            handlers = responseHandlers.putIfAbsent(clientClass, fresh);
            if (handlers == null) {
                handlers = fresh;
            }
        }
        // One callback per key: registering a second request with the same key replaces the first
        // callback, which is then never called.
        handlers.put(requestKey, callback);

        responseHandlers.put(clientClass, handlers);
    }

    public <T extends WebSocketClient> void processNotifyListener(Class<T> clientClass, final IDeserializable data) {
        ConcurrentLinkedQueue<WebSocketClient._NotifyListener> l = notifyListeners.get(clientClass);
        if (l != null) {
            for (WebSocketClient._NotifyListener pl : l) {
                // Listeners run in the order they were added; an exception thrown by one stops the
                // rest.
                pl.onNotify(data);
            }
        }
    }

    public <T extends WebSocketClient> void processRequestCallback(Class<T> clientClass, final IDeserializable data, final WebSocketError error) {
        if (data == null) {
            SLog.w(TAG, "process request callback error : IDeserializable must not be null.");
            return;
        }

        processRequestCallbackInternal(clientClass, data.getMessageKey(), data, error);
    }

    public <T extends WebSocketClient> void processRequestCallbackWithoutResponse(Class<T> clientClass, final ISerializable request, final WebSocketError error) {
        if (request == null) {
            SLog.w(TAG, "process request callback error : ISerializable must not be null.");
            return;
        }

        // A null response is passed, so the callback learns of the failure only through error.
        processRequestCallbackInternal(clientClass, request.getMessageKey(), null, error);
    }

    public <T extends WebSocketClient> void removeAllNotifyListener(Class<T> clientClass) {
        ConcurrentLinkedQueue<WebSocketClient._NotifyListener> l = notifyListeners.get(clientClass);
        if (l != null) {
            // The emptied queue stays in the map, so later addNotifyListener calls reuse it.
            l.clear();
            notifyListeners.put(clientClass, l);
        }
    }

    public <T extends WebSocketClient> void removeNotifyListener(Class<T> clientClass, final WebSocketClient._NotifyListener listener) {
        ConcurrentLinkedQueue<WebSocketClient._NotifyListener> l = notifyListeners.get(clientClass);
        if (l != null) {
            l.remove(listener);
            notifyListeners.put(clientClass, l);
        }
    }

    private <T extends WebSocketClient> void processRequestCallbackInternal(Class<T> clientClass, String key, final IDeserializable response, final WebSocketError error) {
        Map<String, WebSocketClient._RequestCallback> handlers = responseHandlers.get(clientClass);
        if (handlers != null) {
            WebSocketClient._RequestCallback callback;
            // Using remove rather than get makes each callback single-use; a reply whose key has
            // no registered callback, or a second reply with the same key, is dropped without
            // notice.
            if ((callback = handlers.remove(key)) != null) {
                callback.onResponse(response, error);
            }
        }
    }
}
