/*
 * Request for /chat/updateGroupUserInvitable carrying the group user id and a boxed invitable
 * flag, which stays null until set.
 */
package app.chat.request;

import com.google.gson.annotations.SerializedName;

public class UpdateGroupUserInvitableRequest extends ChatRequest {

    /**
     * 메소드 경로
     */
    public static final String PATH = "/chat/updateGroupUserInvitable";

    /**
     * 그룹유저 고유 아이디
     */
    @SerializedName("groupUserId")
    public String groupUserId;
    /**
     * 그룹 초대 가능 설정
     */
    @SerializedName("invitable")
    public Boolean invitable;

    public UpdateGroupUserInvitableRequest() {
        super(PATH);
    }
}
