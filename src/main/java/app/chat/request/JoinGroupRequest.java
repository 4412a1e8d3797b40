package app.chat.request;

import com.google.gson.annotations.SerializedName;

/**
 * Keyed by groupId, not groupUserId. invited and inviterGroupUserId are set independently, and
 * nothing here keeps them consistent.
 */
public class JoinGroupRequest extends ChatRequest {

    /**
     * 메소드 경로
     */
    public static final String PATH = "/chat/joinGroup";

    /**
     * 그룹 고유 아이디
     */
    @SerializedName("groupId")
    public String groupId;
    /**
     * 게임유저 고유 아이디
     */
    @SerializedName("gameUserId")
    public String gameUserId;
    /**
     * 캐릭터 이름
     */
    @SerializedName("characterName")
    public String characterName;
    /**
     * 프로파일 이미지 url
     */
    @SerializedName("profileImageUrl")
    public String profileImageUrl;
    /**
     * 초대 여부
     */
    @SerializedName("invited")
    public Boolean invited;
    /**
     * 초대자 그룹유저 고유 아이디
     */
    @SerializedName("inviterGroupUserId")
    public String inviterGroupUserId;

    public JoinGroupRequest() {
        super(PATH);
    }
}
