/*
 * Request for /chat/updateGroupUserPushStatus carrying the group user id and a boxed push flag,
 * which stays null until set.
 */
package app.chat.request;

import com.google.gson.annotations.SerializedName;

public class UpdateGroupUserPushStatusRequest extends ChatRequest {

    /**
     * 메소드 경로
     */
    public static final String PATH = "/chat/updateGroupUserPushStatus";

    /**
     * 그룹유저 고유 아이디
     */
    @SerializedName("groupUserId")
    public String groupUserId;
    /**
     * Push 설정
     */
    @SerializedName("pushStatus")
    public Boolean pushStatus;

    public UpdateGroupUserPushStatusRequest() {
        super(PATH);
    }
}
