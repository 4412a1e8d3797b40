package com.sybenex.socket.common.packet;

/**
 * 메시지 키와 메시지 타입 정의용 인터페이스
 */
public interface IMessage {
    /**
     * StompFrame returns its STOMP command as this key.
     */
    String getMessageKey();

    public static enum Type {
        UNKNOWN,
        API,
        HEART_BEAT,
        NOTIFICATION
    }
}
