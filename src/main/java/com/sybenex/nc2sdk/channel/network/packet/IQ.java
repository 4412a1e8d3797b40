package com.sybenex.nc2sdk.channel.network.packet;

import com.sybenex.nc2sdk.channel.network.util.StringUtils;

/**
 * IQ("Info(I), Query(Q)")는 XML 태그로 된 요청을 보내고, 그 결과를 받는 것에 대한 처리를 담당하는 패킷 형식이다.
 * IQ를 만들때는 해당 클래스를 상속 받아 {@link #getContent()}를 구현해야 한다.
 *
 * @see Packet
 *
 * @ingroup Channel
 */
public abstract class IQ extends Packet {
    public static final String OPTION_KEY_ALLOW_VOICE = "AllowVoice";
    public static final String OPTION_KEY_ALLOW_OFFLINE_USER = "AllowOfflineUser";
    public static final String OPTION_KEY_LOCATION_ID = "LocationId";
    public static final String OPTION_KEY_LOCATION_ALIAS = "LocationAlias";
    public static final String OPTION_KEY_TARGET_LOCATION_ID= "TargetLocationId";
    public static final String OPTION_KEY_LAST_MSG = "LastMsg";
    public static final String OPTION_KEY_SAVE_CHANNEL_MESSAGES = "SaveChannelMessages";
    public static final String OPTION_KEY_ACTIVATED_MEMBERS = "ActivatedMembers";
    public static final String OPTION_KEY_ACTIVATED_MEMBER = "ActivatedMember";
    public static final String OPTION_KEY_MEMBER_TYPE = "MemberType";

    /** The Response result OK */
    public static final int RESPONSE_OK = 200;

    private static final String TAG = "ChannelTAG";

    /**
     * Shared counter for all IQ instances. Ids start at 1 because the counter starts at 0 and is
     * pre-incremented.
     */
    private static long sTransactionId;

    private long mTransactionId = -1;

    private ChannelError mError;

    private Method mMethod = Method.POST;

    /**
     * IQ를 이용해서 Request를 보낼 때, Request를 구분하기 위해 부여하는 고유한 TransactionId를 생성한다.
     *
     * @return 유일한 TransactionId
     */
    private static synchronized long generateTransactionId() {
        return ++sTransactionId;
    }

    public IQ(String name) {
        super(name);
    }

    /**
     * 해당 Stanza가 IQ인지 확인함
     *
     * @param header 확인할 header
     * @return 입력된 header에 대해서 IQ 여부
     */
    public static boolean isIQ(Header header) {
        // Only a header with a positive transaction id counts as an IQ. A null header, 0 or a
        // negative id does not.
        if (header == null) {
            return false;
        }
        return header.getTransactionId() > 0;
    }

    /**
     * IQ에 설정된 에러 정보를 취득한다.
     *
     * @return ChannelError instance
     */
    public ChannelError getError() {
        return mError;
    }

    public long getTransactionId() {
        // Any value of 0 or below, including the initial -1, makes this assign a fresh id on first
        // call. Once assigned, the id stays fixed.
        if (mTransactionId <= 0) {
            mTransactionId = generateTransactionId();
        }

        return mTransactionId;
    }

    /**
     * IQ에 설정된 에러의 여부를 확인한다.
     *
     * @return 에러 존재, 없음
     */
    public boolean hasError() {
        return mError != null;
    }

    public void setError(ChannelError error) {
        mError = error;
    }

    /**
     * Setting 0 or a negative value makes the next getTransactionId call generate a new id.
     */
    public void setTransactionId(long transactionId) {
        mTransactionId = transactionId;
    }

    /**
     * {@link #getContent()}가 반환하는 데이터를 &lt;Request&gt;로 감싸 전송할 패킷을 만든다.
     *
     * @see #getContent()
     *
     * @return packet
     */
    @Override
    public String toPacket() {
        String content = getContent();
        if (content != null) {
            content = content.trim();
        }

        String body;
        // Null, empty or whitespace-only content becomes a self-closing Request tag.
        if (StringUtils.isEmpty(content)) {
            body = "<Request />\r\n";
        } else {
            body = "<Request>" + content + "</Request>\r\n";
        }

        StringBuilder iqString = new StringBuilder();

        // Indicates the method of the request.
        iqString.append(mMethod.toString());
        iqString.append(" ");
        iqString.append(getName());
        iqString.append(" STS/1.0\r\n");

        // Client side transaction id.
        if (mTransactionId > 0) {
            iqString.append("s:");
            iqString.append(getTransactionId());
            iqString.append("\r\n");
        }

        // The length of the XML contents of packet body.
        iqString.append("l:").append(body.getBytes().length).append("\r\n");

        // Add body
        iqString.append("\r\n").append(body);

        return iqString.toString();
    }

    @Override
    public String toString() {
        return "IQ{" +
                "mTransactionId=" + mTransactionId +
                '}';
    }

    /**
     * IQ에 사용할 Request 데이터를 반환하는 메소드. <p>
     * 해당 메소드가 반환하는 데이터는 &lt;Request&gt;~&lt;/Request&gt;의 &lt;Request&gt; 내에 들어가는 내용이다.
     *
     * @return 패킷에 들어갈 데이터
     */
    protected abstract String getContent();

}
