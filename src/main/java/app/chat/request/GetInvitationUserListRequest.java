/*
 * Request for /chat/getInvitationUserList carrying both a game user id and a group user id for the
 * requester; the constructor passes PATH as the method.
 */
package app.chat.request;

import com.google.gson.annotations.SerializedName;

public class GetInvitationUserListRequest extends ChatRequest {

    /**
     * 메소드 경로
     */
    public static final String PATH = "/chat/getInvitationUserList";

    /**
     * 게임유저 고유 아이디
     */
    @SerializedName("gameUserId")
    public String gameUserId;
    /**
     * 그룹유저 고유 아이디
     */
    @SerializedName("groupUserId")
    public String groupUserId;

    public GetInvitationUserListRequest() {
        super(PATH);
    }
}
