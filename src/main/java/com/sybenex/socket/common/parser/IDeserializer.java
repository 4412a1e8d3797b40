package com.sybenex.socket.common.parser;

import com.sybenex.socket.common.packet.IDeserializable;

/**
 * @brief 수신된 String Data 파싱용
 *
 * Socket으로 부터 읽어온 String Data를 파싱 하기 위해 구현한다.
 */
public interface IDeserializer {
    /**
     * Socket으로 부터 읽어온 String Data를 파싱한다.
     *
     * @param message : 문자열 메시지
     * @return 파싱된 IDeserializable객체
     */
    IDeserializable deserialize(String message) throws Exception;
}
