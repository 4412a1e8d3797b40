package com.sybenex.android.mop.cligate.filter;

import com.sybenex.android.mop.cligate.packet.Packet;

/** Tests whether a packet passes. */
public interface PacketFilter {
    boolean accept(Packet packet);
}
