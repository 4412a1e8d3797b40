/*
 * Request sent under the /chat/activateUser path, carrying a group user id and a channel id; the
 * constructor passes PATH up so getMethod returns it.
 */
package app.chat.request;

import com.google.gson.annotations.SerializedName;

public class ActivateUserRequest extends ChatRequest {

    /**
     * 메소드 경로
     */
    public static final String PATH = "/chat/activateUser";

    /**
     * 그룹유저 고유 아이디
     */
    @SerializedName("groupUserId")
    public String groupUserId;
    /**
     * 채널 고유 아이디
     */
    @SerializedName("channelId")
    public String channelId;

    public ActivateUserRequest() {
        super(PATH);
    }
}
