/*
 * Base type for all packets: a destination path fixed at construction, an optional received Header
 * and a content string, with subclasses producing the wire text through build. Header holds the
 * fields taken from a reply, such as uri, status, content length, transaction id and sender
 * fields, with plain setters and no checks. Method2 is a closed set of two request methods whose
 * toString gives the text written on the request line.
 */
package com.sybenex.yetisdk.gate.packet;

/**
 * 패킷 베이스 클래스
 */
public abstract class Packet2 {
    /**
     * header is null until setHeader runs; none of the build methods shown here read it.
     */
    private Header header;
    private String path;
    /**
     * Providers store the parsed JSON reply here; build does not use it.
     */
    private String content;

    /**
     * This constructor leaves path null, and with no setter path stays null for the packet's
     * lifetime.
     */
    public Packet2() {
    }

    public Header getHeader() {
        return header;
    }

    public String getPath() {
        return path;
    }

    public String getContent() {
        return content;
    }

    public void setHeader(Header header) {
        this.header = header;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * 생성자
     *
     * @param path Packet의 목적지를 나타내는 path
     */
    public Packet2(String path) {
        this.path = path;
    }


    /**
     * 전송할 패킷 문자열을 리턴한다.
     *
     * @return 패킷 문자열
     */
    public abstract String build();


    public static class Header {
        private String uri;
        private int status;
        private int contentLength;
        /**
         * Defaults to 0, which BaseIq.hasTransactionId treats as no transaction id.
         */
        private long transactionId;
        private int fromUserCenter;
        private String fromUserId;
        private String fromUserAlias;

        public Header() {
        }


        /**
         * 컨텐츠의 바이트 수
         *
         * @return 컨텐츠의 바이트 수
         */
        public int getContentLength() {
            return contentLength;
        }

        public String getFromUserAlias() {
            return fromUserAlias;
        }

        public int getFromUserCenter() {
            return fromUserCenter;
        }

        public String getFromUserId() {
            return fromUserId;
        }

        public int getStatus() {
            return status;
        }

        public long getTransactionId() {
            return transactionId;
        }

        public String getUri() {
            return uri;
        }

        public void setContentLength(int contentLength) {
            this.contentLength = contentLength;
        }

        public void setFromUserAlias(String fromUserAlias) {
            this.fromUserAlias = fromUserAlias;
        }

        public void setFromUserCenter(int fromUserCenter) {
            this.fromUserCenter = fromUserCenter;
        }

        public void setFromUserId(String fromUserId) {
            this.fromUserId = fromUserId;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setTransactionId(long transactionId) {
            this.transactionId = transactionId;
        }

        public void setUri(String uri) {
            this.uri = uri;
        }

        @Override
        public String toString() {

            return "Header{" +
                    "mUri='" + uri + '\'' +
                    ", mStatus=" + status +
                    ", mContentLength=" + contentLength +
                    ", mTransactionId=" + transactionId +
                    ", mFromUserCenter=" + fromUserCenter +
                    ", mFromUserId='" + fromUserId + '\'' +
                    ", mFromUserAlias='" + fromUserAlias + '\'' +
                    '}';

        }
    }


    /**
     * Iq 패킷 생성 시 전달되는 메소드 정보
     */
    public static class Method2 {

        /**
         * The constructor is private, so these are the only two instances and can be compared with
         * ==.
         */
        public final static Method2 POST = new Method2("POST");
        public final static Method2 GET = new Method2("GET");

        private String name;

        private Method2(String name) {
            this.name = name;
        }

        /**
         * An instance method, so callers go through POST or GET to reach it; matching ignores
         * case, so "post" gives POST, and null or any other name gives null.
         */
        public Method2 parse(String method) {
            if (method == null) {
                return null;
            } else {
                method = method.toUpperCase();
                if (POST.toString().equals(method)) {
                    return POST;
                } else if (GET.toString().equals(method)) {
                    return GET;
                }

                return null;
            }
        }

        @Override
        public String toString() {
            // This name is what BaseIq.build and KeepAlivePacket.build write at the start of the
            // request line.
            return name;
        }
    }

}
