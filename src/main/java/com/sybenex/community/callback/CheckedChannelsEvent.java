package com.sybenex.community.callback;

import com.sybenex.community.data.Channel;
import com.sybenex.community.data.UserProfile;

import java.util.LinkedHashMap;

/**
 * The channels picked in a channel list: the one just tapped, all picked ones by channel id, and the character that leads their group.
 */
public class CheckedChannelsEvent {
    private final Channel channel;
    private final LinkedHashMap<String, Channel> checkedItems;
    private final UserProfile currentMember;

    public CheckedChannelsEvent(Channel channel, LinkedHashMap<String, Channel> checkedItems, UserProfile currentMember) {
        this.channel = channel;
        this.checkedItems = checkedItems;
        this.currentMember = currentMember;
    }


    public LinkedHashMap<String, Channel> getCheckedItems() {
        return checkedItems;
    }

    public UserProfile getCurrentMember() {
        return currentMember;
    }
}
