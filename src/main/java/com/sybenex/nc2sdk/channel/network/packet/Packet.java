/*
 * Base for all channel packets: each carries a name used as the request path in the STS/1.0
 * request line, and may hold raw response text and a parsed Header. Subclasses build their
 * outgoing text in toPacket using a Method value, while providers store the reply body through
 * setResponseData.
 */
package com.sybenex.nc2sdk.channel.network.packet;

public abstract class Packet<T>{

    /**
     * Fixed set of request methods; only the POST and GET instances exist since the constructor is
     * private, so they can be compared by identity.
     */
    public static class Method {
        private String mValue;

        private Method(String value) {
            mValue = value;
        }

        /**
         * Case-insensitive lookup: post is upper-cased to POST and returns POST; null or any other
         * text returns null. It is an instance method, so it needs an existing Method to call it
         * on.
         */
        public Method fromMethod(String data){
            if (data == null) {
                return null;
            }

            data = data.toUpperCase();

            if (POST.toString().equals(data)) {
                return POST;
            } else if (GET.toString().equals(data)) {
                return GET;
            }

            return null;
        }

        @Override
        public String toString() {
            return mValue;
        }

        public final static Method POST = new Method("POST");

        public final static Method GET = new Method("GET");
    }

    /**
     * Set only by the Packet(String) constructor; the no-argument constructor leaves it null.
     */
    private String mName;

    /**
     * Raw reply body stored by providers through setResponseData.
     */
    private String mResponseData;

    private Header mHeader;

    public Packet() {}

    public Header getHeader() {
        return mHeader;
    }

    public String getName() {
        return mName;
    }

    public String getResponseData() {
        return mResponseData;
    }

    public void setHeader(Header header) {
        mHeader = header;
    }

    public void setResponseData(String data) {
        mResponseData = data;
    }

    public Packet(String name) {
        mName = name;
    }

    /**
     * Returns the full wire text of the packet, request line and headers included, or null where a
     * subclass sends nothing.
     */
    public abstract String toPacket();

    /**
     * Parsed fields of a received packet header, each stored and read through plain getters and
     * setters.
     */
    public static class Header {
        private String mUri;
        private int mStatus;
        private int mContentLength;
        /**
         * Stays 0 until set; IQ.isIQ returns true only when it is above 0.
         */
        private long mTransactionId;
        private int mFromUserCenter;
        private String mFromUserId;
        private String mFromUserAlias;
        private String mTimeStamp;
        private boolean mMultipleReply;
        private boolean mMultipleReplyEnd;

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

        public String getTimeStamp() {
            return mTimeStamp;
        }

        public long getTransactionId() {
            return mTransactionId;
        }

        public String getUri() {
            return mUri;
        }

        public boolean isMultipleReply() {
            return mMultipleReply;
        }

        public boolean isMultipleReplyEnd() {
            return mMultipleReplyEnd;
        }

        public void setContentLength(int contentLength) {
            mContentLength = contentLength;
        }

        public void setFromUserAlias(String fromUserAlias) {
            mFromUserAlias = fromUserAlias;
        }

        public void setFromUserCenter(int fromUserCenter) {
            mFromUserCenter = fromUserCenter;
        }

        public void setFromUserId(String fromUserId) {
            mFromUserId = fromUserId;
        }

        public void setMultipleReply(boolean multipleReply) {
            mMultipleReply = multipleReply;
        }

        public void setMultipleReplyEnd(boolean multipleReplyEnd) {
            mMultipleReplyEnd = multipleReplyEnd;
        }

        public void setStatus(int status) {
            mStatus = status;
        }

        public void setTimeStamp(String timeStamp) {
            mTimeStamp = timeStamp;
        }

        public void setTransactionId(long transactionId) {
            mTransactionId = transactionId;
        }

        public void setUri(String uri) {
            mUri = uri;
        }

        /**
         * Debug text listing every header field.
         */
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
                    ", mTimeStamp='" + mTimeStamp + '\'' +
                    ", mMultipleReply='" + mMultipleReply + '\'' +
                    ", mMultipleReplyEnd='" + mMultipleReplyEnd + '\'' +
                    '}';
        }
    }
}
