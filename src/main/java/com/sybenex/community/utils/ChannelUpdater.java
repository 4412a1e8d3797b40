package com.sybenex.community.utils;

import android.content.Context;

import com.sybenex.community.data.Channel;
import com.sybenex.nc2sdk.channel.api.Nc2NotificationTalk;

/**
 * Brings a stored channel up to date with a talk notification: its last message and time, and
 * one more unread message when someone else wrote it.
 */
public class ChannelUpdater {

    private static final ChannelUpdater instance = new ChannelUpdater();

    public static ChannelUpdater getInstance() {
        return instance;
    }

    public Channel updateWithNotification(Context context, Nc2NotificationTalk talk, Channel channel, boolean isOwnCharacter) {
        channel.setLastMessage(talk.text);
        channel.setLastMessageDateTime(System.currentTimeMillis());
        if (!isOwnCharacter) {
            channel.setNewMessageCount(channel.getNewMessageCount() + 1);
        }
        return channel;
    }
}
