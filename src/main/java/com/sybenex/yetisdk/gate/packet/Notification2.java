package com.sybenex.yetisdk.gate.packet;

/**
 * 전송 데이터를 생성하지 않는 패킷의 베이스 클래스
 */
public abstract class Notification2 extends Packet2 {
    public Notification2(String path) {
        super(path);
    }

    /**
     * Such packets produce no outgoing text; build returns null, not an empty string.
     */
    @Override
    public String build() {
        return null;
    }
}
