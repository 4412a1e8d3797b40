/*
 * Ping request with no body that writes its own packet with a fixed zero length. It carries an s
 * header because getTransactionId assigns an id when none is set.
 */
package com.sybenex.android.mop.cligate.packet;

public class KeepAliveIQ extends IQ {
	public final static String NAME = "/Sts/Ping";

	public KeepAliveIQ() {
		super(NAME);
	}

	@Override
	protected String getContent() {
		return null;
	}

	@Override
	public String toPacket() {

		StringBuilder builder = new StringBuilder();
		builder.append(Method.POST).append(" ").append(NAME).append(" STS/1.0").append("\r\n");

		if (getTransactionId() > 0) {
			builder.append("s:").append(getTransactionId()).append("\r\n");
		}
		builder.append("l:").append("0").append("\r\n").append("\r\n");
		return builder.toString();
	}
}
