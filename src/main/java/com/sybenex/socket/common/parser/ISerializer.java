package com.sybenex.socket.common.parser;

import com.sybenex.socket.common.packet.ISerializable;

/**
 * @brief 송신할 String Data 생성
 *
 * Socket에 송신할 String Data를 생성하기 위해 구현한다.
 */
public interface ISerializer {
    /**
     * 전달된 값이 담긴 String Data를 생성한다.
     *
     * @param message 송신할 데이터
     * @return String Data로 변환된 전달한 데이터
     */
    String serialize(ISerializable message) throws Exception;
}
