package com.sybenex.nc2sdk.channel.api;

import java.util.Arrays;
import java.util.List;

/**
 * Channel 메시지 정보
 */
public class Message extends Target {
    /**
     * 메시지의 종류
     */
    public String msgType;

    /**
     * 메시지 번호
     */
    public int msgSeq;

    /**
     * 메시지를 보낸 시간
     */
    public String timestamp;

    /**
     * 메시지를 보낸 userId
     */
    public String userId;

    /**
     * 메시지를 보낸 gameAccountId
     */
    public String gameAccountId;

    /**
     * 메시지를 보낸 userAlias
     */
    public String userAlias;

    /**
     * 메시지를 보낸 userCenter 담당
     */
    public int userCenter;

    /**
     * 메시지를 보낸 LocationAlias
     */
    public String locationAlias;

    /**
     * 메시지 내용
     */
    public String msg;

    /**
     * 메시지를 보낸 멤버의 앱 아이디
     */
    public String appId;

    /**
     * 메시지 텍스트
     */
    public String text;

    /**
     * 약속된 extension들의 정보
     */
    public List<MediaExtension> mediaExtensions;

    /**
     * Event 메시지의 종류
     */
    public String eventMsgType;

    /**
     * 파티 멤버 리스트
     */
    public List<PartyMember> partyMembers;

    @Override
    public String toString() {
        super.toString();
        // Starts with the runtime class name, so a subclass prints its own name here.
        StringBuffer sb = new StringBuffer(getClass().getSimpleName());
        sb.append("{MsgType='").append(msgType).append('\'');
        sb.append(", MsgSeq='").append(msgSeq).append('\'');
        sb.append(", Timestamp='").append(timestamp).append('\'');
        sb.append(", UserId='").append(userId).append('\'');
        sb.append(", GameAccountId='").append(gameAccountId).append('\'');
        sb.append(", UserAlias='").append(userAlias).append('\'');
        sb.append(", UserCenter='").append(userCenter).append('\'');
        sb.append(", LocationAlias='").append(locationAlias).append('\'');
        sb.append(", Msg='").append(msg).append('\'');
        sb.append(", AppId='").append(appId).append('\'');
        sb.append(", Text='").append(text).append('\'');
        // Uses the list's own toString, which prints each MediaExtension's type and value.
        sb.append(", MediaExtensions='").append(mediaExtensions == null ? "null" : mediaExtensions.toString()).append('\'');
        sb.append(", EventMsgType='").append(eventMsgType).append('\'');
        // The whole list string is wrapped in a one-element list. For two members a and b this
        // prints [[a, b]].
        sb.append(", PartyMember='").append(partyMembers != null ? (Object) Arrays.asList(partyMembers.toString()) : "null").append('\'');
        sb.append('}');
        return sb.toString();
    }
}
