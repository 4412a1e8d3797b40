/*
 * Handles exactly one IQ reply and then detaches. The generic callback casts the packet, runs the
 * subclass handler, and removes this listener from the stored connection.
 */
package com.sybenex.android.mop.cligate.api.listener;

import com.sybenex.android.mop.cligate.Connection;
import com.sybenex.android.mop.cligate.PacketListener;
import com.sybenex.android.mop.cligate.packet.IQ;
import com.sybenex.android.mop.cligate.packet.Packet;

public abstract class IQListener implements PacketListener {

	private Connection mConnection;
	
    protected IQListener(Connection connection) {
    	mConnection = connection;
	}	
	
	@Override
	public void processPacket(Packet packet) {
		
		// The cast throws ClassCastException for any packet that is not an IQ, so register this
		// only where IQs arrive. The subclass handler runs before removal, and a null connection
		// leaves the listener registered.
		processPacket((IQ) packet);
		
		if (mConnection != null) {
			mConnection.removePacketListener(this);
		}
	}
	
	public abstract void processPacket(IQ packet);

}
