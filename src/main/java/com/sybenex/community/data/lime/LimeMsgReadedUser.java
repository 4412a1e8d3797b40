package com.sybenex.community.data.lime;

import com.google.gson.annotations.SerializedName;

/**
 * One member's entry in a channel's user presence list, which tells who has read the messages.
 */
public class LimeMsgReadedUser {
    @SerializedName("groupUserId")
    private String groupUserId;

    /** The seq of the last message the member has read. */
    @SerializedName("userLastReadMessageSeq")
    private long userLastReadMessageSeq;

    public long getUserLastReadMessageSeq() {
        return userLastReadMessageSeq;
    }
}
