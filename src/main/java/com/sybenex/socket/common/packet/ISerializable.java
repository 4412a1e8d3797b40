package com.sybenex.socket.common.packet;

/**
 * Serialize 타입 정의 용 인터페이스
 */
public interface ISerializable extends IMessage {
}
