/*
 * Request for /chat/getGroupUserInfo with the requesting group user id and the target group user
 * id to look up; PATH is passed up as the method.
 */
package app.chat.request;

import com.google.gson.annotations.SerializedName;

public class GetGroupUserInfoRequest extends ChatRequest {

    /**
     * 메소드 경로
     */
    public static final String PATH = "/chat/getGroupUserInfo";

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

    public GetGroupUserInfoRequest() {
        super(PATH);
    }
}
