/*
 * Request for /chat/getChannelInfo naming the requesting group user and the channel to look up,
 * with PATH passed to ChatRequest as the method.
 */
package app.chat.request;

import com.google.gson.annotations.SerializedName;

public class GetChannelInfoRequest extends ChatRequest {

    /**
     * 메소드 경로
     */
    public static final String PATH = "/chat/getChannelInfo";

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

    public GetChannelInfoRequest() {
        super(PATH);
    }
}
