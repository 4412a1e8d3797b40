/*
 * Matches replies to one IQ request by comparing transaction ids.
 */
package com.sybenex.android.mop.cligate.filter;

import com.sybenex.android.mop.cligate.packet.IQ;
import com.sybenex.android.mop.cligate.packet.Packet;

/** Passes the IQ packets that carry one transaction id. */
public class IQTransactionIdFilter implements PacketFilter {
    private final long mTransactionId;

    public IQTransactionIdFilter(long transactionId) {
        mTransactionId = transactionId;
    }

    @Override
    public boolean accept(Packet packet) {
        // Non-IQ packets never pass, and ids must be equal as long values.
        return packet instanceof IQ && ((IQ) packet).getTransactionId() == mTransactionId;
    }
}
