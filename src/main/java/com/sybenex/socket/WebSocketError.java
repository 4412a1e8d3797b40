/*
 * Pairs an error category with a message for socket and request failures. build returns null when
 * the error is missing or the message is empty, and the client passes that null to callbacks for a
 * normal result.
 */
package com.sybenex.socket;

import android.text.TextUtils;

public class WebSocketError {
    /**
     * The numeric codes group the categories: 0–1 for connection state, 10–11 for serialization,
     * 20–30 for closing and failures, 50 for a received error; for example,
     * DESERIALIZE_FAILED.getErrorCode() returns 11.
     */
    public enum Error {
        UNKNOWN(0),
        NOT_CONNECTED(1),

        SERIALIZE_FAILED(10),
        DESERIALIZE_FAILED(11),

        ABNORMAL_TERMINATION(20), // WebSocket 비정상 종료
        INVALID_CLOSE_CODE(21), // WebSocket close code 오류
        OCCURRED_FAILURE(30), // WebSocket error 발생

        RECEIVED_ERROR(50), // Received error field.
        ;

        Error(int code) {
            this.nativeInt = code;
        }

        public int getErrorCode() {
            return this.nativeInt;
        }

        final int nativeInt;
    }

    public Error error;
    public String message;

    public WebSocketError(final Error error, final String message) {
        this.error = error;
        this.message = message;
    }

    public static WebSocketError build(final Error error, final String message) {
        if (error == null || TextUtils.isEmpty(message)) {
            return null;
        }
        return new WebSocketError(error, message);
    }

    @Override
    public String toString() {
        return "WebSocketError{" +
                "error=" + error +
                ", message='" + message + '\'' +
                '}';
    }
}
