package com.sybenex.yetisdk.gate.packet;

import com.sybenex.yetisdk.filter.PacketFilter2;

/**
 * 지정된 타입과 그 하위 파생 타입과 일치하는 패킷을 수신하는 패킷 필터 클래스
 */
public class PacketTypeFilter implements PacketFilter2 {

    /**
     * 필터 대상 타입
     */
    Class packetType;

    /**
     * Class 생성자
     *
     * @param type 필터에 전달되는 패킷 타입
     */
    public PacketTypeFilter(Class type) {
        // Rejects types outside the Packet2 hierarchy up front; a null type throws
        // NullPointerException here instead.
        if (!Packet2.class.isAssignableFrom(type)) {
            throw new IllegalArgumentException("Packet type must be a sub-class of Packet");
        }
        this.packetType = type;
    }

    @Override
    public boolean accept(Packet2 packet) {
        // Subclasses of the type match too; a null packet never does.
        return packetType.isInstance(packet);
    }

    @Override
    public String toString() {
        return "PacketTypeFilter: " + packetType.getName();
    }
}
