/*
 * Receives the final login reply's data once authentication succeeds.
 */
package com.sybenex.nc2sdk.channel.network;

public interface ConnectionCreationListener {
	
	public void connectionCreated(String Data);
}
