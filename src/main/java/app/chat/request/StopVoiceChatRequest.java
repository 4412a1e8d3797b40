/*
 * Request for /chat/stopVoiceChat naming the group user and the channel in which voice chat stops,
 * with PATH passed up as the method.
 */
package app.chat.request;

import com.google.gson.annotations.SerializedName;

public class StopVoiceChatRequest extends ChatRequest {

    /**
     * 메소드 경로
     */
    public static final String PATH = "/chat/stopVoiceChat";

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

    public StopVoiceChatRequest() {
        super(PATH);
    }
}
