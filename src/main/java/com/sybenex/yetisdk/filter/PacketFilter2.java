package com.sybenex.yetisdk.filter;

import com.sybenex.yetisdk.gate.packet.Packet2;

/**
 * An interface that allows for implementing classes to filter packets.
 */
public interface PacketFilter2 {

    /**
     * Tests whether or not the specified packet should pass the filter.
     *
     * @param packet the packet to test.
     * @return true if and only if <tt>packet</tt> passes the filter.
     */
    boolean accept(Packet2 packet);
}
