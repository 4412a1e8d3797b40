package com.sybenex.community.callback;

/**
 * A member (by group user id) lost the permission to a Lime channel.
 */
public class LimeChannelRevokePermissionEvent {
    private final String channelId;
    private final String groupUserId;

    public LimeChannelRevokePermissionEvent(String channelId, String groupUserId) {
        this.channelId = channelId;
        this.groupUserId = groupUserId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getGroupUserId() {
        return groupUserId;
    }
}
