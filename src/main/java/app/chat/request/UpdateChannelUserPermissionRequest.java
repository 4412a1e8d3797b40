package app.chat.request;

import com.google.gson.annotations.SerializedName;

/**
 * targetGroupUserId is the user whose permission changes; joined is boxed, so it is true, false,
 * or null when unset.
 */
public class UpdateChannelUserPermissionRequest extends ChatRequest {

    /**
     * 메소드 경로
     */
    public static final String PATH = "/chat/updateChannelUserPermission";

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
     * 대상 그룹유저 고유 아이디
     */
    @SerializedName("targetGroupUserId")
    public String targetGroupUserId;
    /**
     * 채널 참여 여부
     */
    @SerializedName("joined")
    public Boolean joined;

    public UpdateChannelUserPermissionRequest() {
        super(PATH);
    }
}
