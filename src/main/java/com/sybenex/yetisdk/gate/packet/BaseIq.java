/*
 * Base for request packets that carry a transaction id and an optional server error. Subclasses
 * supply only the inner body through buildBody; build wraps it in a Request element, then puts
 * before it the method line, an s: line with the id when one is set, and an l: line with the
 * body's byte length. The id is drawn lazily from a counter shared by all requests in the process.
 */
package com.sybenex.yetisdk.gate.packet;

import com.sybenex.yetisdk.util.XmlWriter;

/**
 * 요청(Request) 패킷을 생성하기 위한 베이스 클래스
 */
public abstract class BaseIq extends Packet2 {

    public final static int STATUS_OK = 200;
    public final static String VALUE_TAG = "Value";

    private static long transactionCounter;

    private ServerError error;

    private Method2 method = Method2.POST;

    /**
     * -1 means unassigned; any value of 0 or less makes getTransactionId draw a new id.
     */
    private long transactionId = -1;


    public BaseIq(String path) {
        super(path);
    }


    /**
     * Synchronized so concurrent callers never receive the same id; the counter starts at 0, so
     * the first id is 1.
     */
    private static synchronized long nextTransactionId() {
        return ++transactionCounter;
    }


    public static boolean hasTransactionId(Packet2.Header iq) {
        if (iq == null) {
            return false;
        }

        if (iq.getTransactionId() > 0) {
            return true;
        }

        return false;
    }

    /**
     * 전송할 패킷 문자열을 리턴 한다.
     *
     * @return Packet 의 데이터 문자열
     */
    @Override
    public String build() {
        String body = buildBody();
        if (body != null) {
            // Trimming makes a body of only whitespace reach the emptiness check as an empty
            // string.
            body = body.trim();
        }

        if (XmlWriter.isEmpty(body)) {
            body = "<Request />\r\n";
        } else {
            body = "<Request>" + body + "</Request>\r\n";
        }

        StringBuilder sb = new StringBuilder();
        sb.append(method.toString()).append(" ").append(getPath()).append(" STS/1.0\r\n");

        // build does not assign an id itself; the s: line appears only once getTransactionId or
        // setTransactionId has set a positive value.
        if (transactionId > 0) {
            sb.append("s:").append(getTransactionId()).append("\r\n");
        }

        // The length counts bytes in the platform default charset, including the trailing CRLF; an
        // empty body gives "<Request />" plus CRLF, so "l:13".
        return sb.append("l:").append(body.getBytes().length).append("\r\n").append("\r\n").append(body).toString();
    }

    /**
     * 패킷의 에러 정보
     *
     * @return 패킷의 에러 정보
     */
    public ServerError getError() {
        return error;
    }

    public long getTransactionId() {
        if (transactionId <= 0) {
            transactionId = nextTransactionId();
        }
        return transactionId;
    }

    public boolean hasError() {
        return error != null;
    }

    public void setError(ServerError error) {
        this.error = error;
    }

    /**
     * Setting 0 or a negative value makes the next getTransactionId draw a fresh id.
     */
    public void setTransactionId(long transactionId) {
        this.transactionId = transactionId;
    }

    @Override
    public String toString() {
        return "IQ{" +
                "mTransactionId=" + transactionId +
                '}';
    }

    /**
     * Request 패킷의 Body 정보를 생성해서 리턴한다.
     *
     * @return Body 의 정보
     */
    protected abstract String buildBody();


}
