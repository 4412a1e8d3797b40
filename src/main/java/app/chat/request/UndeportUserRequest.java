/*
 * Request for /chat/undeportUser with the acting group user id and the target group user id; the
 * constructor hands PATH to ChatRequest as its method.
 */
package app.chat.request;

import com.google.gson.annotations.SerializedName;

public class UndeportUserRequest extends ChatRequest {

    /**
     * 메소드 경로
     */
    public static final String PATH = "/chat/undeportUser";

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

    public UndeportUserRequest() {
        super(PATH);
    }
}
