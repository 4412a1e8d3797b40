package com.sybenex.socket.common.packet;

/**
 * Deserialize 형태와 메시지 타입 정의용 클래스
 */
public abstract class IDeserializable implements IMessage {

    /**
     * Socket으로 부터 받은 원본 Raw String Data.
     */
    public String rawData;

    /**
     * Each frame class states its own category; StompFrame reports NOTIFICATION and Ping reports
     * HEART_BEAT.
     */
    public abstract Type getMessageType();

}
