/*
 * Request for /chat/leaveGroup whose only payload is the leaving group user id.
 */
package app.chat.request;

import com.google.gson.annotations.SerializedName;

public class LeaveGroupRequest extends ChatRequest {

    /**
     * 메소드 경로
     */
    public static final String PATH = "/chat/leaveGroup";

    /**
     * 그룹유저 고유 아이디
     */
    @SerializedName("groupUserId")
    public String groupUserId;

    public LeaveGroupRequest() {
        super(PATH);
    }
}
