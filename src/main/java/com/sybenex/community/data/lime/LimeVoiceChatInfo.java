package com.sybenex.community.data.lime;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A channel's voice chat as its user list answer sends it: how many are in it (count), how many it
 * takes (totalCount), and its members (groupUserInfoList).
 */
public class LimeVoiceChatInfo {
    @SerializedName("count")
    private int currentCount;

    @SerializedName("totalCount")
    private int maxCount;

    @SerializedName("groupUserInfoList")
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
