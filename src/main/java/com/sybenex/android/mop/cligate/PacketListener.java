package com.sybenex.android.mop.cligate;

import com.sybenex.android.mop.cligate.packet.Packet;

/** Gets the packets that a connection receives and that pass the filter it was added with. */
public interface PacketListener {
    void processPacket(Packet packet);
}
