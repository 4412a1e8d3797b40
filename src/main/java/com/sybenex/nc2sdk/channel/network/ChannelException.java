/*
 * Checked exception for channel failures. It can carry a ChannelError from a server reply in place
 * of a cause, and toString prefers that error over the cause.
 */
package com.sybenex.nc2sdk.channel.network;

import com.sybenex.nc2sdk.channel.network.packet.ChannelError;

public class ChannelException extends Exception {
	private ChannelError mError;
	
	public ChannelException() {
		super();
	}

	public ChannelException(String message) {
		super(message);
	}

	public ChannelException(Throwable wrappedThrowable) {
		super(wrappedThrowable);
	}

	public ChannelException(String message, Throwable wrappedThrowable) {
		super(message, wrappedThrowable);
	}
	
	public ChannelException(String message, ChannelError error) {
		super(message);
		mError = error;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		String message = super.getMessage();
		
		if (message != null) {
			sb.append(message);
		}
		
		// Example: message "Failed to authenticate." with error E gives "Failed to authenticate.:
		// " plus E's string. With no message and no detail it falls back to Throwable's own
		// toString.
		Object detail = mError != null ? mError : getCause();
		if (detail != null) {
			if (sb.length() > 0) {
				sb.append(": ");
			}
			sb.append(detail);
		}
		
		return sb.length() > 0 ? sb.toString() : super.toString();
	}
}
