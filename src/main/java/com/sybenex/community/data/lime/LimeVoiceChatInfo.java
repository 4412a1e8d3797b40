package com.sybenex.community.data.lime;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A channel's voice chat: how many are in it, how many it takes, and its members.
 */
public class LimeVoiceChatInfo {
    @SerializedName("currentCount")
    private int currentCount;

    @SerializedName("maxCount")
    private int maxCount;

    @SerializedName("members")
    private List<LimeGroupUser> members;

    public int getCurrentCount() {
        return currentCount;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public List<LimeGroupUser> getMembers() {
        return members;
    }
}
