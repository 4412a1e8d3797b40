/*
 * Holds one chat channel as public fields: the ids and group settings, msgSeq with a Message, the
 * member list and the push flag. toString renders every field on one line for logging.
 */
package com.sybenex.nc2sdk.channel.api;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 채널 정보
 */
public class Channel {
    public String channelId;
    public int msgSeq;
    public Message message;
    public List<Member> members; // 채널에 참여하고 있는 멤버 리스트
    public boolean pushStatus; // Push 수신 여부
    public String channelType;
    public int channelCenter;
    /**
     * Stored as an int, not a boolean; toString prints the raw number.
     */
    public int isGroupChannel;
    public String groupValidateAppId;
    public String groupName;
    public String channelKey;
    public String groupOwner;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Channel=");
        sb.append("\', ChannelId=\'").append(channelId).append('\'');
        sb.append(", ChannelCenter=\'").append(channelCenter).append('\'');
        sb.append(", ChannelKey=\'").append(channelKey).append('\'');
        sb.append(", IsGroupChannel=\'").append(isGroupChannel).append('\'');
        sb.append(", GroupValidateAppId=\'").append(groupValidateAppId).append('\'');
        sb.append(", GroupName=\'").append(groupName).append('\'');
        sb.append(", GroupOwner=\'").append(groupOwner).append('\'');
        sb.append(", MsgSeq=\'").append(msgSeq).append('\'');
        sb.append(", Message=\'").append(message == null ? "null" : message.toString()).append('\'');
        // A null or empty channelType is shown as Default, and the field itself is left unchanged.
        sb.append(", ChannelType=\'").append(TextUtils.isEmpty(channelType) ? "Default" : channelType).append('\'');
        sb.append(", PushStatus=\'").append(pushStatus).append('\'');
        // Each member is printed through Member.toString by way of Arrays.toString; a null list
        // prints null.
        sb.append(", Members=\'").append(members != null ? Arrays.toString(members.toArray()) : "null").append('}');
        return sb.toString();
    }
}
