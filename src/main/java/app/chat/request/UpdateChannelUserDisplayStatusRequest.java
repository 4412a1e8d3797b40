/*
 * Request for /chat/updateChannelUserDisplayStatus with the group user id, channel id and two
 * boxed Boolean display flags for union and federation; a flag the caller leaves unset stays null
 * rather than false.
 */
package app.chat.request;

import com.google.gson.annotations.SerializedName;

public class UpdateChannelUserDisplayStatusRequest extends ChatRequest {

    /**
     * 메소드 경로
     */
    public static final String PATH = "/chat/updateChannelUserDisplayStatus";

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
     * 연맹 노출 여부
     */
    @SerializedName("unionDisplayStatus")
    public Boolean unionDisplayStatus;
    /**
     * 연합체 노출 여부
     */
    @SerializedName("federationDisplayStatus")
    public Boolean federationDisplayStatus;

    public UpdateChannelUserDisplayStatusRequest() {
        super(PATH);
    }
}
