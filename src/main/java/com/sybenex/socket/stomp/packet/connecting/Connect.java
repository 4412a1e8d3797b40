/*
 * Builds a client CONNECT frame that advertises the supported versions and a heart-beat pair, then
 * adds any extra caller headers. The shorter constructors delegate to the full one, passing 0 for
 * each heart-beat value and null for the map.
 */
package com.sybenex.socket.stomp.packet.connecting;

import com.sybenex.socket.stomp.StompProtocol;
import com.sybenex.socket.stomp.packet.StompFrame;
import com.sybenex.socket.stomp.packet.StompHeaders;

import java.util.Map;
import java.util.Set;

public class Connect extends StompFrame {

    public Connect() {
        this(0, 0, null);
    }

    public Connect(int cx, int cy) {
        this(cx, cy, null);
    }

    public Connect(Map<String, String> customHeaders) {
        this(0, 0, customHeaders);
    }

    public Connect(int cx, int cy, Map<String, String> customHeaders) {
        super();
        command = StompProtocol.Command.CONNECT;

        StompHeaders.Builder builder = StompHeaders.Builder()
                .acceptVersion(StompProtocol.SUPPORTED_VERSIONS)
                .heartBeat(cx, cy);

        // A null map skips this loop, and any extra headers are added after accept-version and
        // heart-beat.
        if (customHeaders != null) {
            Set<String> keys = customHeaders.keySet();
            for (String key : keys) {
                builder.add(key, customHeaders.get(key));
            }
        }
        headers = builder.build();
    }
}
