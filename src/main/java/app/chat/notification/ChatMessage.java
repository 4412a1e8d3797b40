package app.chat.notification;

import com.google.gson.annotations.SerializedName;

import app.chat.model.GroupUserSelection;
import app.chat.model.GroupUserSummary;

/**
 * 채팅 메시지를 나타낸다.<p>
 * 일반 메시지와 SYSTEM 메시지를 그룹, 캐릭터 타겟팅을 포함하여 나타낸다.
 * <p>
 */
public class ChatMessage extends BaseNotification
{
    /**
     * 메시지를 고유하게 식별하기 위한 아이디
     */
    @SerializedName("guid")
    public String guid;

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
     * {@link GroupUserSummary} 발신자 정보
     */
    @SerializedName("senderInfo")
    public GroupUserSummary senderInfo;

    /**
     * {@link GroupUserSelection} 수신자 정보
     */
    @SerializedName("receiverInfo")
    public GroupUserSelection receiverInfo;

    /**
     * 메시지 타입
     */
    @SerializedName("type")
    public String type;

    /**
     * 메시지 서브 타입
     */
    @SerializedName("subType")
    public String subType;

     /**
     *  메시지 본문
     */
    @SerializedName("content")
    public String content;

     /**
     * 속성값
     */
    @SerializedName("attribute")
    public String attribute;

    /**
     * 기타 정보
     */
    @SerializedName("optional")
    public String optional;

    /**
     * 알림이 생성된 시간
     */
    @SerializedName("dateCreated")
    public Long dateCreated;

    /**
     * 일련번호(채널 내 메시지별 순서)
     */
    @SerializedName("seq")
    public Integer seq;

    /**
     * 대상 캐릭터의 클래스 아이디
     */
    @SerializedName("classId")
    public String classId;

    /**
     * 대상 캐릭터의 개체 아이디
     */
    @SerializedName("gameUserId")
    public String gameUserId;


    /**
     * App ID
     */
    @SerializedName("appId")
    public String appId;


    /**
     * 시스템 메시지 여부
     */
    @SerializedName("systemMessage")
    public Boolean systemMessage;


    /**
     * Callers supply the key directly. Unlike the event subclasses, no fixed name is applied.
     */
    public ChatMessage(String key) {
        super(key);
    }

    /**
     * Returns the raw wire value. No check against known subtypes happens here.
     */
    public String getSubType() {
        return this.subType;
    }

    /**
     * Returns the raw wire value, which is null if no type was set.
     */
    public String getType() {
        return this.type;
    }
}
