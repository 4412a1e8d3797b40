package com.sybenex.nc2sdk.channel.network;

public interface ConnectionListener {
	/**
	 * Called by the connection when it is closed on error.
	 */
	void connectionClosedOnError(Exception e);

	/**
	 * Notification that the channel connection was closed normally.
	 */
	void connectionClosed();
}
