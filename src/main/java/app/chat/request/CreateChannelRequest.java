/*
 * Request for /chat/createChannel carrying the acting group user id, a channel id, name, channel
 * type, a security flag, game user ids to add and an unpairPushStatus flag.
 */
package app.chat.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CreateChannelRequest extends ChatRequest {

    /**
     * 메소드 경로
     */
    public static final String PATH = "/chat/createChannel";

    /**
     * 그룹유저 고유 아이디
     */
    @SerializedName("groupUserId")
    public String groupUserId;
    @SerializedName("channelId")
    public String channelId;
    /**
     * 채널 이름
     */
    @SerializedName("name")
    public String name;
    /**
     * 채널 타입
     */
    @SerializedName("channelType")
    public String channelType;
    /**
     * 채널 보안 여부
     */
    @SerializedName("security")
    public Boolean security;
    /**
     * 인원 추가 아이디 리스트
     */
    @SerializedName("gameUserIds")
    public List<String> gameUserIds;
    /**
     * Boxed Boolean, so it stays null rather than false when the caller does not set it.
     */
    @SerializedName("unpairPushStatus")
    public Boolean unpairPushStatus;

    public CreateChannelRequest() {
        super(PATH);
    }
}
