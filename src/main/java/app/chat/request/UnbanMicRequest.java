package app.chat.request;

import com.google.gson.annotations.SerializedName;

/**
 * Same fields as BanMicRequest; only PATH differs.
 */
public class UnbanMicRequest extends ChatRequest {

    /**
     * 메소드 경로
     */
    public static final String PATH = "/chat/unbanMic";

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

    public UnbanMicRequest() {
        super(PATH);
    }
}
