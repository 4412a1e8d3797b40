package app.chat.notification;

import com.google.gson.annotations.SerializedName;

import app.chat.model.ChannelInfo2;
import app.chat.model.GroupInfo;
import app.chat.model.GroupUserDetail;
import app.chat.model.GroupUserInfo;
import app.chat.model.GroupUserSelection;

import java.util.List;

/**
 * 그룹과 관련된 Notification을 표현한다.
 * <p>
 */
public class GroupNotification extends BaseNotification
{
    /**
     * 그룹을 식별하기 위한 아이디
     */
    @SerializedName("groupId")
    public String groupId;

    /**
     * 채널을 식별하기 위한 아이디
     */
    @SerializedName("channelId")
    public String channelId;

    /**
     * {@link GroupInfo} 서버로부터 받은 그룹 정보
     */
    @SerializedName("groupInfo")
    public GroupInfo groupInfo;

    /**
     * {@link GroupUserSelection} 수신자 정보
     */
    @SerializedName("receiverInfo")
    public GroupUserSelection receiverInfo;

    /**
     * {@link GroupUserInfo} 그룹 사용자 정보
     */
    @SerializedName("groupUserInfo")
    public GroupUserInfo groupUserInfo;

    /**
     * {@link GroupUserInfo}의 리스트
     */
    @SerializedName("groupUserInfoList")
    public List<GroupUserInfo> groupUserInfoList;

    /**
     *  {@link ChannelInfo2} 채널 정보
     */
    @SerializedName("channelInfo")
    public ChannelInfo2 channelInfo;

    /**
     * {@link GroupUserDetail}의 리스트
     */
    @SerializedName("channelUserInfoList")
    public List<GroupUserDetail> channelUserInfoList;

    /**
     *  메시지 본문
     */
    @SerializedName("content")
    public String content; // 공통

    /**
     * 속성값
     */
    @SerializedName("attribute")
    public String attribute; // 공통

    /**
     * 기타 정보
     */
    @SerializedName("optional")
    public String optional; // 공통

    /**
     * 알림이 생성된 시간
     */
    @SerializedName("dateCreated")
    public Long dateCreated; // 공통

    /**
     * 일련번호(그룹 내 채널별 순서)
     */
    @SerializedName("seq")
    public Integer seq; // 공통

    /**
     * Boxed, so this can be null when no value was set, instead of defaulting to false.
     */
    @SerializedName("pushStatus")
    public Boolean pushStatus;

    /**
     * The field is bound to the JSON name deviceId, so renaming the field keeps the wire name.
     */
    @SerializedName("deviceId")
    public String deviceId;

    /**
     * The key names the notification kind. Event subclasses pass their fixed EVENT_NAME here, and
     * setKey can still replace it later.
     */
    public GroupNotification(String key) {
        super(key);
    }
}
