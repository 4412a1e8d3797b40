package com.sybenex.socket.utils;

import java.util.UUID;

/**
 * Helpers shared by the socket clients.
 */
public class WebSocketUtils {

    /**
     * A new random id, used for trace ids, transaction ids and STOMP subscription and receipt ids.
     */
    public static String generateTraceId() {
        return UUID.randomUUID().toString();
    }
}
