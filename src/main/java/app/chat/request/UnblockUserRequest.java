package app.chat.request;

import com.google.gson.annotations.SerializedName;

/**
 * Same five fields as BlockUserRequest. type is passed through as given, with no check against any
 * block type.
 */
public class UnblockUserRequest extends ChatRequest {

    /**
     * 메소드 경로
     */
    public static final String PATH = "/chat/unblockUser";

    /**
     * 그룹유저 고유 아이디
     */
    @SerializedName("groupUserId")
    public String groupUserId;
    /**
     * 게임유저 고유 아이디
     */
    @SerializedName("gameUserId")
    public String gameUserId;
    /**
     * 대상 그룹유저 고유 아이디
     */
    @SerializedName("targetGroupUserId")
    public String targetGroupUserId;
    /**
     * 대상 게임유저 고유 아이디
     */
    @SerializedName("targetGameUserId")
    public String targetGameUserId;
    /**
     * 차단해제 타입
     */
    @SerializedName("type")
    public String type;

    public UnblockUserRequest() {
        super(PATH);
    }
}
