/*
 * Request for /chat/getChannelUserStatusList naming the requesting group user and the channel
 * whose users' statuses are wanted, with PATH passed up as the method.
 */
package app.chat.request;

import com.google.gson.annotations.SerializedName;

public class GetChannelUserStatusListRequest extends ChatRequest {

    /**
     * 메소드 경로
     */
    public static final String PATH = "/chat/getChannelUserStatusList";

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

    public GetChannelUserStatusListRequest() {
        super(PATH);
    }
}
