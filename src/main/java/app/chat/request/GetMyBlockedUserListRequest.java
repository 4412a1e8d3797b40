/*
 * Request for /chat/getMyBlockedUserList identifying the requester by group user id and game user
 * id, plus a block type string; the constructor passes PATH up as the method.
 */
package app.chat.request;

import com.google.gson.annotations.SerializedName;

public class GetMyBlockedUserListRequest extends ChatRequest {

    /**
     * 메소드 경로
     */
    public static final String PATH = "/chat/getMyBlockedUserList";

    /**
     * 그룹유저 고유 아이디
     */
    @SerializedName("groupUserId")
    public String groupUserId;
    /**
     * 게임유저 고유 아이디
     */
    @SerializedName("gameUserId")
    public String gameUserId;
    /**
     * 차단 타입
     */
    @SerializedName("type")
    public String type;

    public GetMyBlockedUserListRequest() {
        super(PATH);
    }
}
