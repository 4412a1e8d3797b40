/*
 * Base for one-shot packet listeners. onPacket casts the packet to BaseIq, passes it to the
 * subclass's handleIq, and then removes the listener from the connection so later packets do not
 * reach it.
 */
package com.sybenex.yetisdk.gate.service.listener;

import com.sybenex.yetisdk.gate.BaseConnection;
import com.sybenex.yetisdk.gate.PacketListener2;
import com.sybenex.yetisdk.gate.packet.BaseIq;
import com.sybenex.yetisdk.gate.packet.Packet2;

/**
 * Listener that handles one IQ response and then removes itself from the connection.
 */
public abstract class BaseListener implements PacketListener2 {

    protected BaseConnection connection;

    public BaseListener(BaseConnection con) {
        connection = con;
    }

    @Override
    public void onPacket(Packet2 packet) {
        handleIq((BaseIq)packet);

        if(connection != null) {
            connection.removePacketListener(this);
        }
    }

    public abstract void handleIq(BaseIq iq);
}
