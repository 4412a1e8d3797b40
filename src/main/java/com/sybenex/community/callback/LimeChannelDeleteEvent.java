/*
 * Carries a deleted channel's id with its group, which LimeSocketListener fills with the
 * receiver's group user id. Both fields are final and set once.
 */
package com.sybenex.community.callback;

import com.sybenex.community.data.lime.LimeGroup;

/**
 * A channel of a Lime group was deleted.
 */
public class LimeChannelDeleteEvent {
    private final LimeGroup group;
    private final String channelId;

    public LimeChannelDeleteEvent(LimeGroup group, String channelId) {
        this.group = group;
        this.channelId = channelId;
    }

    public LimeGroup getGroup() {
        return group;
    }

    public String getChannelId() {
        return channelId;
    }
}
