package com.sybenex.community;

import android.content.Context;

import com.sybenex.community.callback.TabBadgeEvent;
import com.sybenex.community.data.Channel;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Counts the unread messages of the NC2 chat channels ChannelManager2 holds and posts the total
 * for the chat tab's badge.
 */
public class BadgeManager {

    private final Context context;

    public BadgeManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void update() {
        int count = 0;
        if (ChannelManager2.getChannelMap() != null) {
            for (List<Channel> channels : ChannelManager2.getChannelMap().values()) {
                for (Channel channel : channels) {
                    count += channel.getNewMessageCount();
                }
            }
        }
        EventBus.getDefault().post(new TabBadgeEvent(count));
    }
}
