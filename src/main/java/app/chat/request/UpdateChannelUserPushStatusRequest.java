package app.chat.request;

import com.google.gson.annotations.SerializedName;

/**
 * Four independent boxed Boolean flags; any flag left unset stays null rather than false.
 */
public class UpdateChannelUserPushStatusRequest extends ChatRequest {

    /**
     * 메소드 경로
     */
    public static final String PATH = "/chat/updateChannelUserPushStatus";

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
     * 푸시 노출 여부
     */
    @SerializedName("pushStatus")
    public Boolean pushStatus;
    /**
     * 타이머 푸시 노출 여부
     */
    @SerializedName("timerPushStatus")
    public Boolean timerPushStatus;
    /**
     * 연맹 푸시 허용 여부
     */
    @SerializedName("unionPushStatus")
    public Boolean unionPushStatus;
    /**
     * 연합체 푸시 허용 여부
     */
    @SerializedName("federationPushStatus")
    public Boolean federationPushStatus;

    public UpdateChannelUserPushStatusRequest() {
        super(PATH);
    }
}
