/*
 * Base of the protocol packets. It keeps the request name, a parsed response Header and the
 * response body as a string, and leaves serialization to toPacket in subclasses. Method is a fixed
 * pair of request methods whose text is written into the request line. Header holds the fields
 * read from an incoming packet: URI, status, content length, transaction id and sender details.
 */
package com.sybenex.android.mop.cligate.packet;

public abstract class Packet {

	public static class Method {
		public static final Method POST = new Method("POST");
		public static final Method GET = new Method("GET");

		private String mValue;

		private Method(String value) {
			mValue = value;
		}

		/**
		 * Upper-cases the input before matching, so "post" maps to POST. Null or any other text
		 * gives null.
		 */
		public Method fromMethod(String method) {

			if (method == null)
				return null;

			String upperCase = method.toUpperCase();

			if (POST.toString().equals(upperCase)) {
				return POST;
			} else if (GET.toString().equals(upperCase)) {
				return GET;
			} else{
				return null;
			}
		}

		@Override
		public String toString() {
			return mValue;
		}
	}

	private String mName;
	private Header mHeader;
	/**
	 * Filled by the response providers, which store converted response text here.
	 */
	private String mResponseData;

	/**
	 * The no-argument constructor leaves the name null.
	 */
	public Packet() {}

	public Header getHeader() {
		return mHeader;
	}

	public String getName() {
		return mName;
	}

	public Packet(String name) {
		mName = name;
	}

	/**
	 * Returns the full text to send, with the request line and headers included.
	 */
	public abstract String toPacket();

	public String getResponseData() {
		return mResponseData;
	}

	public void setHeader(Header header) {
		mHeader = header;
	}

	public void setResponseData(String responseData) {
		this.mResponseData = responseData;
	}

	public static class Header {
		private String mUri;
		private int mStatus;
		private int mContentLength;

		/**
		 * A positive value marks the header as answering an IQ, as IQ.isIQ checks.
		 */
		private long mTransactionId;

		private int mFromUserCenter;
		private String mFromUserId;
		private String mFromUserAlias;

		public int getContentLength() {
			return mContentLength;
		}

		public String getFromUserAlias() {
			return mFromUserAlias;
		}

		public int getFromUserCenter() {
			return mFromUserCenter;
		}

		public String getFromUserId() {
			return mFromUserId;
		}

		public int getStatus() {
			return mStatus;
		}

		public long getTransactionId() {
			return mTransactionId;
		}

		public String getUri() {
			return mUri;
		}

		public void setContentLength(final int length) {
			mContentLength = length;
		}

		public void setFromUserAlias(final String userAlias) {
			mFromUserAlias = userAlias;
		}

		public void setFromUserCenter(final int userCenter) {
			mFromUserCenter = userCenter;
		}

		public void setFromUserId(final String userId) {
			mFromUserId = userId;
		}

		public void setStatus(final int status) {
			mStatus = status;
		}

		public void setTransactionId(final long transactionId) {
			mTransactionId = transactionId;
		}

		public void setUri(final String uri) {
			mUri = uri;
		}

		@Override
		public String toString() {
			return "Header{" +
					"mUri='" + mUri + '\'' +
					", mStatus=" + mStatus +
					", mContentLength=" + mContentLength +
					", mTransactionId=" + mTransactionId +
					", mFromUserCenter=" + mFromUserCenter +
					", mFromUserId='" + mFromUserId + '\'' +
					", mFromUserAlias='" + mFromUserAlias + '\'' +
					'}';
		}
	}
}
