package app.chat.request;

import com.google.gson.annotations.SerializedName;

/**
 * Takes no channelId, only the acting and target group user ids.
 */
public class BanMicRequest extends ChatRequest {

    /**
     * 메소드 경로
     */
    public static final String PATH = "/chat/banMic";

    /**
     * 그룹유저 고유 아이디
     */
    @SerializedName("groupUserId")
    public String groupUserId;
    /**
     * 대상 그룹유저 고유 아이디
     */
    @SerializedName("targetGroupUserId")
    public String targetGroupUserId;

    public BanMicRequest() {
        super(PATH);
    }
}
