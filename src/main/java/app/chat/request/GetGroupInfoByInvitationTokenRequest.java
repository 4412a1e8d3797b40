/*
 * Request for /chat/getGroupInfoByInvitationToken whose only payload is the invitation token, sent
 * under JSON key inviteToken.
 */
package app.chat.request;

import com.google.gson.annotations.SerializedName;

public class GetGroupInfoByInvitationTokenRequest extends ChatRequest {

    /**
     * 메소드 경로
     */
    public static final String PATH = "/chat/getGroupInfoByInvitationToken";

    /**
     * 초대 토큰
     */
    @SerializedName("inviteToken")
    public String inviteToken;

    public GetGroupInfoByInvitationTokenRequest() {
        super(PATH);
    }
}
