/*
 * Gathers the STOMP string constants shared by the client and the frames: the heart-beat packet,
 * the frame terminator, the offered versions, default values, and the command and header names.
 */
package com.sybenex.socket.stomp;

public class StompProtocol {
    /**
     * A heart-beat is a lone newline, sent as a raw packet by StompClient.
     */
    public static final String PACKET_HEART_BEAT = "\n";
    /**
     * NUL character that ends every STOMP frame on the wire.
     */
    public static final String TERMINATE_MESSAGE_SYMBOL = "\0";
    /**
     * Comma-separated, newest first, in the form the accept-version header uses.
     */
    public static final String SUPPORTED_VERSIONS = "1.2,1.1,1.0";
    public static final String DEFAULT_ACK = "auto";
    public static final String DEFAULT_CONTENT_TYPE = "application/json;charset=utf-8";

    /**
     * Command and Header are inner classes, but they hold only compile-time constants, so
     * StompProtocol.Command.CONNECT is used without any instance.
     */
    public class Command {
        public static final String CONNECT = "CONNECT";
        public static final String CONNECTED = "CONNECTED";
        public static final String DISCONNECT = "DISCONNECT";

        public static final String SEND = "SEND";
        public static final String MESSAGE = "MESSAGE";
        public static final String SUBSCRIBE = "SUBSCRIBE";
        public static final String UNSUBSCRIBE = "UNSUBSCRIBE";

        public static final String RECEIPT = "RECEIPT";

        public static final String BEGIN = "BEGIN";
        public static final String COMMIT = "COMMIT";
        public static final String ABORT = "ABORT";

        public static final String ACK = "ACK";
        public static final String NACK = "NACK";

        public static final String ERROR = "ERROR";
    }

    public class Header {
        public static final String ACCEPT_VERSION = "accept-version";
        public static final String HOST = "host";
        public static final String HEARTBEAT = "heart-beat";
        public static final String CONTENT_LENGTH = "content-length";
        public static final String CONTENT_TYPE = "content-type";
        public static final String DESTINATION = "destination";
        public static final String RECEIPT = "receipt";
        public static final String RECEIPT_ID = "receipt-id";
        public static final String ACK = "ack";
        /**
         * The header is named "id" and holds a subscription id.
         */
        public static final String SUB_ID = "id";
    }
}
