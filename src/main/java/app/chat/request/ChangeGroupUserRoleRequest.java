package app.chat.request;

import com.google.gson.annotations.SerializedName;

/**
 * groupUserRole is a free string; it is not checked or mapped before sending.
 */
public class ChangeGroupUserRoleRequest extends ChatRequest {

    /**
     * 메소드 경로
     */
    public static final String PATH = "/chat/changeGroupUserRole";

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
    /**
     * 그룹 권한 값
     */
    @SerializedName("groupUserRole")
    public String groupUserRole;

    public ChangeGroupUserRoleRequest() {
        super(PATH);
    }
}
