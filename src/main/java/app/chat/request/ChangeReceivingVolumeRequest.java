package app.chat.request;

import com.google.gson.annotations.SerializedName;

/**
 * volume is a boxed Integer with no range check here; it is null, not 0, when unset.
 */
public class ChangeReceivingVolumeRequest extends ChatRequest {

    /**
     * 메소드 경로
     */
    public static final String PATH = "/chat/changeReceivingVolume";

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
     * 수신 사운드 볼륨
     */
    @SerializedName("volume")
    public Integer volume;

    public ChangeReceivingVolumeRequest() {
        super(PATH);
    }
}
