/*
 * Ping request built from header lines only, with l:0 and no Request element.
 */
package com.sybenex.yetisdk.gate.packet;

/**
 * 서버와의 접속 상태를 유지하기 위해 발송하는 패킷 (ping)
 */
public class KeepAlivePacket extends BaseIq {
    public static final String PATH = "/Sts/Ping";

    public KeepAlivePacket() {
        super(PATH);
    }

    @Override
    protected String buildBody() {
        return null;
    }

    @Override
    public String build() {
        StringBuilder sb = new StringBuilder()
                .append(Method2.POST).append(" ").append(PATH).append(" STS/1.0\r\n");

        // getTransactionId assigns a positive id when none is set, so every ping carries an s:
        // line.
        if (getTransactionId() > 0) {
            sb.append("s:").append(getTransactionId()).append("\r\n");
        }

        sb.append("l:0\r\n").append("\r\n");

        return sb.toString();
    }
}
