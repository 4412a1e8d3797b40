/*
 * Base of request packets that expect a matched response. It serializes the subclass body from
 * getContent into a text request with a request line, short headers and a Request element.
 * Transaction ids come from one synchronized static counter shared by every IQ, so the first id is
 * 1, and getTransactionId assigns them lazily.
 */
package com.sybenex.android.mop.cligate.packet;

import com.sybenex.android.mop.cligate.util.StringUtils;

public abstract class IQ extends Packet {

	public static final int RESPONSE_OK = 200;

	public static final String OPTION_KEY_VALUE = "Value";

	private static long sTransactionId = 0;

	private CliGateError mError;

	private Method mMethod = Method.POST;

	private long mTransactionId = -1;

	public IQ(String name) {
		super(name);
	}

	private static synchronized long generateTransactionId() {
		return ++sTransactionId;
	}

	public static boolean isIQ(Header header) {
		if (header == null) {
			return false;
		}

		return header.getTransactionId() > 0;
	}

	protected abstract String getContent();

	public CliGateError getError() {
		return mError;
	}

	public long getTransactionId() {
		// An id is assigned on the first call. Calling this before toPacket is what makes toPacket
		// add the s header, since toPacket tests the field directly.
		if (mTransactionId <= 0) {
			mTransactionId = generateTransactionId();
		}
		return mTransactionId;
	}

	public boolean hasError() {
		return mError != null;
	}

	public void setError(CliGateError error) {
		mError = error;
	}

	public void setTransactionId(long transactionId) {
		mTransactionId = transactionId;
	}

	@Override
	public String toPacket() {
		String content = getContent();
		if (content != null) {
			content = content.trim();
		}
		if (StringUtils.isEmpty(content)) {
			content = "<Request />\r\n";
		} else {
			content = "<Request>" + content + "</Request>\r\n";
		}

		StringBuilder builder = new StringBuilder();
		builder.append(mMethod.toString()).append(" ").append(getName()).append(" STS/1.0").append("\r\n");

		// "s" header carries the transaction id, "l" the content length in bytes
		if (mTransactionId > 0) {
			builder.append("s:").append(getTransactionId()).append("\r\n");
		}
		// The length is the byte count in the default charset, so non-ASCII text counts more than
		// its character count.
		builder.append("l:")
				.append(content.getBytes().length).append("\r\n").append("\r\n").append(content);
		return builder.toString();
	}

	@Override
	public String toString() {
		return "IQ{" +
				"mTransactionId=" + mTransactionId +
				'}';
	}

}
