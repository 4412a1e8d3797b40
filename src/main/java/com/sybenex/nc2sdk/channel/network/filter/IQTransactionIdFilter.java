/*
 * Accepts only IQ packets whose transaction id equals the id fixed at construction; any other
 * packet type is rejected.
 */
package com.sybenex.nc2sdk.channel.network.filter;

import com.sybenex.nc2sdk.channel.network.packet.IQ;
import com.sybenex.nc2sdk.channel.network.packet.Packet;

public class IQTransactionIdFilter implements PacketFilter {

	private long mTransactionId;
	
	public IQTransactionIdFilter(long transactionId) {
		mTransactionId = transactionId;
	}
	@Override
	public boolean accept(Packet packet) {
		if (packet instanceof IQ) {
			IQ iq = (IQ) packet;
			return mTransactionId == iq.getTransactionId();
		}
		return false;
	}
}
