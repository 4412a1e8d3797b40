/*
 * Request for /chat/updateChannel carrying the group user id, channel id and new channel name; the
 * name goes out under key channelName, whereas CreateChannelRequest uses key name.
 */
package app.chat.request;

import com.google.gson.annotations.SerializedName;

public class UpdateChannelRequest extends ChatRequest {

    /**
     * 메소드 경로
     */
    public static final String PATH = "/chat/updateChannel";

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
    /**
     * 채널 이름
     */
    @SerializedName("channelName")
    public String channelName;

    public UpdateChannelRequest() {
        super(PATH);
    }
}
