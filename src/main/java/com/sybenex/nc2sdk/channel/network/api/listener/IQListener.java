/*
 * A one-shot listener for IQ packets: it casts each received packet to IQ, passes it to the
 * subclass handler, then unregisters itself from the connection.
 */
package com.sybenex.nc2sdk.channel.network.api.listener;

import com.sybenex.nc2sdk.channel.network.Connection;
import com.sybenex.nc2sdk.channel.network.PacketListener;
import com.sybenex.nc2sdk.channel.network.packet.IQ;
import com.sybenex.nc2sdk.channel.network.packet.Packet;

public abstract class IQListener implements PacketListener {
	protected Connection mConnection;
	public IQListener(Connection connection) {
		mConnection = connection;
	}
	@Override
	public void processPacket(Packet packet) {
		processPacket((IQ)packet);
		// Removal runs only after the handler returns; with a null connection the listener never
		// removes itself and fires again.
		if(mConnection != null) {
			mConnection.removePacketListener(this);
		}
	}

	public abstract void processPacket(IQ iq);

}
