package com.sybenex.community.data.lime;

import app.chat.model2.ReceiverInfo;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The receiver of a received Lime message: the chat server's receiver fields plus its display and
 * push switches, which are on when the server leaves them out.
 */
public class ReceiverInfo2 extends ReceiverInfo implements Serializable {
    @SerializedName("unionDisplayStatus")
    private boolean unionDisplayStatus = true;

    @SerializedName("federationDisplayStatus")
    private boolean federationDisplayStatus = true;

    @SerializedName("pushStatus")
    private boolean pushStatus = true;

    public String getGameUserId() {
        return gameUserId;
    }

    public String getGroupUserId() {
        return groupUserId;
    }

    public String getAccountId() {
        return accountId;
    }

    public Boolean getSelected() {
        return selected;
    }

    /** True when the receiver has blocked the sender. */
    public boolean getBlockMsg() {
        return Boolean.TRUE.equals(blocked);
    }

    public boolean getUnionDisplayStatus() {
        return unionDisplayStatus;
    }

    public boolean getFederationDisplayStatus() {
        return federationDisplayStatus;
    }

    public boolean getPushStatus() {
        return pushStatus;
    }
}
