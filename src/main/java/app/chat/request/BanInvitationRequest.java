/*
 * Request for the /chat/banInvitation path with the acting group user id and a target group user
 * id; the constructor hands PATH to ChatRequest as its method.
 */
package app.chat.request;

import com.google.gson.annotations.SerializedName;

public class BanInvitationRequest extends ChatRequest {

    /**
     * 메소드 경로
     */
    public static final String PATH = "/chat/banInvitation";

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

    public BanInvitationRequest() {
        super(PATH);
    }
}
