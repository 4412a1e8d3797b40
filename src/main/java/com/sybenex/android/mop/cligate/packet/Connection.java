package com.sybenex.android.mop.cligate.packet;

import com.sybenex.yetisdk.gate.packet.ConnectPacket;

/** The first packet on a new socket ("/Sts/Connect"), written as the yetisdk client's ConnectPacket. */
public class Connection extends Packet {
    private final ConnectPacket mPacket = new ConnectPacket();

    public Connection() {
        super(ConnectPacket.PATH);
    }

    public void setParams(String address, int process, int connType, int build, int program, int productType,
                          int appIndex, long epoch) {
        mPacket.setParameters(address, process, connType, build, program, productType, appIndex, epoch);
    }

    @Override
    public String toPacket() {
        return mPacket.build();
    }
}
