package com.sybenex.yetisdk.filter;

import com.sybenex.yetisdk.gate.packet.BaseIq;
import com.sybenex.yetisdk.gate.packet.Packet2;

/**
 * Filters for IQ packets with a specific transaction ID.
 */
public class PacketIdFilter implements PacketFilter2 {

    /**
     * The ID is fixed at construction and is the only value an IQ can match.
     */
    private long transactionId;

    /**
     * Creates a new filter using the specified transaction ID, which is used for
     * comparison when filtering packets.
     *
     * @param packetID the transaction ID to filter for.
     */
    public PacketIdFilter(long packetID) {
        this.transactionId = packetID;
    }

    @Override
    public boolean accept(Packet2 packet) {
        // Only BaseIq packets can match; any other packet type, or null, is rejected.
        if (packet instanceof BaseIq) {
            BaseIq iq = (BaseIq) packet;
            // getTransactionId gives an IQ without an ID a new one, so this test can assign it.
            return transactionId == iq.getTransactionId();
        }
        return false;
    }
}
