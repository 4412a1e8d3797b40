package app.chat.request;

import com.google.gson.annotations.SerializedName;

/**
 * Carries both the group-user and the game-user id for caller and target. type is a free string
 * with no check here.
 */
public class BlockUserRequest extends ChatRequest {

    /**
     * 메소드 경로
     */
    public static final String PATH = "/chat/blockUser";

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
     * 차단 타입
     */
    @SerializedName("type")
    public String type;

    public BlockUserRequest() {
        super(PATH);
    }
}
