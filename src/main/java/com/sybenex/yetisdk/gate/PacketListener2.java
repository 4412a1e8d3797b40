package com.sybenex.yetisdk.gate;

import com.sybenex.yetisdk.gate.packet.Packet2;

public interface PacketListener2 {

    /**
     * serverSession가 {@link BaseConnection#addPacketListener(PacketListener2, PacketFilter2)}에 등록된 서버세션에
     * 조건에 일치하는 패킷이 도착할 때 타기 됩니다.<br>
     */
    void onPacket(Packet2 packet);
}
