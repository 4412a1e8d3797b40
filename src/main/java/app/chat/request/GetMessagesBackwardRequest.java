package app.chat.request;

import com.google.gson.annotations.SerializedName;

/**
 * Same fields as GetMessagesForwardRequest, so only PATH differs. maxListCount is boxed and stays
 * null when unset.
 */
public class GetMessagesBackwardRequest extends ChatRequest {

    /**
     * 메소드 경로
     */
    public static final String PATH = "/chat/getMessagesBackward";

    /**
     * 채널 고유 아이디
     */
    @SerializedName("channelId")
    public String channelId;

    /**
     * 그룹유저 고유 아이디
     */
    @SerializedName("groupUserId")
    public String groupUserId;

    /**
     * 조회 커서
     */
    @SerializedName("cursor")
    public String cursor;

    /**
     * 조회 메시지 개수
     */
    @SerializedName("maxListCount")
    public Integer maxListCount;

    public GetMessagesBackwardRequest() {
        super(PATH);
    }
}
