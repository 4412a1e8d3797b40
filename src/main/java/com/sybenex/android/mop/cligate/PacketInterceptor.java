package com.sybenex.android.mop.cligate;

import com.sybenex.android.mop.cligate.packet.Packet;

/** Sees a packet that passes its filter before the connection sends it. */
public interface PacketInterceptor {
    void interceptPacket(Packet packet);
}
