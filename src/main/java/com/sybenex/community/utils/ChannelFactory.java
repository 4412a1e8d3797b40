package com.sybenex.community.utils;

import android.content.Context;

import com.sybenex.community.data.Channel;
import com.sybenex.community.data.ClanDetail;
import com.sybenex.community.data.ClanSummary;
import com.sybenex.community.data.GameCodes;
import com.sybenex.community.data.UserProfile;
import com.sybenex.nc2sdk.channel.api.Message;
import com.sybenex.nc2sdk.channel.api.Nc2ChatCreate;
import com.sybenex.nc2sdk.channel.api.Nc2ChatInfo;
import com.sybenex.nc2sdk.channel.api.Nc2NotificationTalk;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the stored Channel rows of NC2 chat: from a channel the server lists for a character,
 * from a channel just created, from the world channel joined, and brings a row up to date with a
 * pushed or talked message.
 */
public class ChannelFactory {

    private static final ChannelFactory instance = new ChannelFactory();

    public static ChannelFactory getInstance() {
        return instance;
    }

    // A channel of the character's channel list; the caller sets the clan flag from the game type.
    public Channel createFromChannelInfo(UserProfile profile, com.sybenex.nc2sdk.channel.api.Channel data, GameCodes.GameType gameType) {
        Channel channel = new Channel();
        channel.setCharId(profile.getCharacterId());
        channel.setGameCode(profile.getGameCode());
        channel.setChannelId(data.channelId);
        channel.setChannelCenter(data.channelCenter);
        channel.setChannelKey(data.channelKey);
        channel.setChannelType(data.channelType);
        channel.setGroupName(data.groupName);
        channel.setGroup(data.isGroupChannel == 1);
        channel.setPushStatus(data.pushStatus);
        channel.setServerMsgSeq(data.msgSeq);
        applyMessage(channel, data.message);
        return channel;
    }

    // A channel the owner has just created with the given members (the owner first).
    public Channel createChannel(Context context, Nc2ChatCreate created, UserProfile owner, ArrayList<UserProfile> members, List<?> partyMembers) {
        Channel channel = new Channel();
        channel.setCharId(owner.getCharacterId());
        channel.setGameCode(owner.getGameCode());
        channel.setChannelId(created.channelId);
        channel.setChannelCenter(created.channelCenter);
        channel.setChannelKey(created.channelKey);
        channel.setChannelType(created.channelType);
        channel.setChannelAlias(created.channelAlias);
        channel.setLocationId(created.locationId);
        channel.setPushStatus(true);
        channel.setServerMsgSeq(created.msgSeq);
        channel.setMemberList(members);
        channel.setMemberCount(members.size());
        channel.setLastMessageDateTime(System.currentTimeMillis());
        return channel;
    }

    // The world channel row of a character.
    public Channel createWorldChannel(Nc2ChatInfo info, String charId) {
        Channel channel = new Channel();
        channel.setCharId(charId);
        channel.setIsWorldChannel(true);
        channel.setChannelId(info.channelId);
        channel.setChannelCenter(info.channelCenter);
        channel.setChannelKey(info.channelKey);
        channel.setChannelType(info.channelType);
        channel.setChannelAlias(info.channelAlias);
        channel.setLocationId(info.locationId);
        channel.setPushStatus(true);
        channel.setServerMsgSeq(info.msgSeq);
        return channel;
    }

    // A pushed message (ClanDetail as JsonMessageParser reads it: leaderId the text, members the
    // media, introduction the sender) becomes the last message; one more unread message when the
    // sender is not one of the user's characters.
    public Channel updateWithMessage(Context context, ClanDetail item, Channel channel, boolean isOwnCharacter) {
        ArrayList<ClanSummary> media = item.getMembers();
        channel.setLastMessageType(media != null && !media.isEmpty() ? media.get(0).getName() : "");
        channel.setLastMessage(item.getLeaderId());
        return update(channel, item.getIntroduction(), item.getMemberCount(), isOwnCharacter);
    }

    // The same for a talk notification of the connected chat.
    public Channel updateWithMessage(Context context, Nc2NotificationTalk talk, Channel channel, boolean isOwnCharacter) {
        channel.setLastMessageType(messageType(talk.mediaExtensions));
        channel.setLastMessage(talk.text);
        return update(channel, talk.memberKey, talk.msgSeq, isOwnCharacter);
    }

    private static Channel update(Channel channel, String senderId, int msgSeq, boolean isOwnCharacter) {
        channel.setLastMsgCharId(senderId);
        channel.setServerMsgSeq(msgSeq);
        channel.setLastMessageDateTime(System.currentTimeMillis());
        if (!isOwnCharacter) {
            channel.setNewMessageCount(channel.getNewMessageCount() + 1);
        }
        return channel;
    }

    private static void applyMessage(Channel channel, Message message) {
        if (message != null) {
            channel.setLastMessageType(messageType(message.mediaExtensions));
            channel.setLastMessage(message.text);
            channel.setLastMessageDateTime(System.currentTimeMillis());
        }
    }

    private static String messageType(List<com.sybenex.nc2sdk.channel.api.MediaExtension> extensions) {
        return extensions != null && !extensions.isEmpty() ? extensions.get(0).type : "";
    }
}
