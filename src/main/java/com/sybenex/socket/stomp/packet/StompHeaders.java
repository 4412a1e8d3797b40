/*
 * Holds a mutable map from STOMP header names to values, with a Builder for the common headers.
 * getStringFormat renders the map as "key:value\n" lines. Adding a key that is already present
 * replaces its value.
 */
package com.sybenex.socket.stomp.packet;

import com.sybenex.socket.stomp.StompProtocol;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class StompHeaders {

    /**
     * A HashMap, so the order of rendered header lines is unspecified.
     */
    private Map<String, String> headers = new HashMap<>();

    /**
     * Header Option 조합을 위한 Builder 생성 함수.
     *
     */
    public static StompHeaders.Builder Builder() {
        // Static factory that shares the nested class's name; it gives the same result as new
        // StompHeaders.Builder().
        return new Builder();
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    public void addHeaders(Map<String, String> headers) {
        this.headers.putAll(headers);
    }

    public String getHeader(String key) {
        return headers.get(key);
    }

    /**
     * Returns the live map, so changes made by the caller alter these headers.
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Stores the given map by reference, not as a copy.
     */
    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    /**
     * Each entry becomes "key:value\n"; for example, {destination=/a, ack=auto} renders as
     * "destination:/a\nack:auto\n" in map order.
     */
    public String getStringFormat() {
        StringBuilder stb = new StringBuilder();

        if ( headers != null ) {
            Set<String> set = headers.keySet();
            for ( String key : set ) {
                // Null values produce no line, so a Builder call given null adds nothing to the
                // output.
                if ( headers.get(key) == null ) { continue; }

                stb.append(key);
                stb.append(":");
                stb.append(headers.get(key));
                stb.append("\n");
            }
        }

        return stb.toString();
    }

    /**
     * Merges another header set into this one, overwriting keys they share; null is ignored.
     */
    public void addHeader(StompHeaders headers) {
        if ( headers == null ) { return; }
        this.headers.putAll(headers.getHeaders());
    }

    @Override
    public String toString() {
        return getStringFormat();
    }

    public static class Builder {
        private Map<String, String> params;
        public Builder() {
            params = new HashMap<>();
        }

        public StompHeaders.Builder acceptVersion(String version) {
            params.put(StompProtocol.Header.ACCEPT_VERSION, version);
            return this;
        }

        public StompHeaders.Builder host(String host) {
            params.put(StompProtocol.Header.HOST, host);
            return this;
        }

        public StompHeaders.Builder heartBeat(int x, int y) {
            // For example, heartBeat(10000, 0) stores "10000,0".
            params.put(StompProtocol.Header.HEARTBEAT, x + "," + y);
            return this;
        }

        public StompHeaders.Builder receipt(String receiptId) {
            params.put(StompProtocol.Header.RECEIPT, receiptId);
            return this;
        }

        public StompHeaders.Builder destination(String destinationUrl) {
            params.put(StompProtocol.Header.DESTINATION, destinationUrl);
            return this;
        }

        public StompHeaders.Builder contentType(String type) {
            params.put(StompProtocol.Header.CONTENT_TYPE, type);
            return this;
        }

        public StompHeaders.Builder contentLength(String msg) {
            try {
                // Counts UTF-8 bytes, not characters: "한" is one character but three bytes. A null
                // msg throws inside the try and is caught, leaving content-length unset.
                return contentLength(msg.getBytes("UTF-8").length);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return this;
        }

        public StompHeaders.Builder contentLength(int bytesLength) {
            params.put(StompProtocol.Header.CONTENT_LENGTH, String.valueOf(bytesLength));
            return this;
        }

        public StompHeaders.Builder id(String subId) {
            params.put(StompProtocol.Header.SUB_ID, subId);
            return this;
        }

        public StompHeaders.Builder ack(String ack) {
            params.put(StompProtocol.Header.ACK, ack);
            return this;
        }

        public StompHeaders.Builder add(String key, String value) {
            params.put(key, value);
            return this;
        }

        /**
         * Copies params into a new StompHeaders, so later builder calls do not change headers that
         * were already built.
         */
        public StompHeaders build() {
            StompHeaders stompHeaders = new StompHeaders();
            stompHeaders.addHeaders(params);
            return stompHeaders;
        }
    }
}
