/*
 * Request for /chat/changeInvitationUrl whose only payload is the acting group user id, with PATH
 * passed up as the method.
 */
package app.chat.request;

import com.google.gson.annotations.SerializedName;

public class ChangeInvitationUrlRequest extends ChatRequest {

    /**
     * 메소드 경로
     */
    public static final String PATH = "/chat/changeInvitationUrl";

    /**
     * 그룹유저 고유 아이디
     */
    @SerializedName("groupUserId")
    public String groupUserId;

    public ChangeInvitationUrlRequest() {
        super(PATH);
    }
}
