/*
 * Serves both as the Gson model of a channel in a Lime group response and as an ORMLite row.
 * Fields with @SerializedName are read from the JSON key it names, and fields with @DatabaseField
 * are stored as columns. groupUserId and gameUserId have no @SerializedName, and readCntVisibility
 * lives only in memory. The accessors copy values with no checks.
 */
package com.sybenex.community.data.lime;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * A channel of a Lime group, stored per group user.
 */
@DatabaseTable
public class LimeChannel implements Serializable {
    /**
     * ORMLite assigns id on insert, and no accessor exposes it. Keep the implicit no-argument
     * constructor, because ORMLite uses it to build each row it reads.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @SerializedName("groupId")
    @DatabaseField
    private String groupId;

    @DatabaseField
    private String groupUserId;

    @DatabaseField
    private String gameUserId;

    @SerializedName("channelId")
    @DatabaseField
    private String channelId;

    @SerializedName("channelType")
    @DatabaseField
    private String channelType;

    /**
     * The JSON keys name and description land in title and subTitle, so code matching the server's
     * wording must use these field names.
     */
    @SerializedName("name")
    @DatabaseField
    private String title;

    @SerializedName("description")
    @DatabaseField
    private String subTitle;

    /**
     * When a response lacks one of these keys, Gson leaves the field at its default: false, 0 or
     * null.
     */
    @SerializedName("security")
    @DatabaseField
    private boolean security;

    @SerializedName("position")
    @DatabaseField
    private int position;

    @SerializedName("pushStatus")
    @DatabaseField
    private boolean pushStatus;

    @SerializedName("inVoiceChat")
    @DatabaseField
    private boolean inVoiceChat;

    @SerializedName("lastMessageContent")
    @DatabaseField
    private String lastMessageContent;

    /**
     * Held as a long, so sequence numbers beyond the int range stay whole.
     */
    @SerializedName("lastMessageSeq")
    @DatabaseField
    private long lastMessageSeq;

    @SerializedName("unreadMessageCount")
    @DatabaseField
    private int unreadMessageCount;

    /** Whether rows show how many have not read a message; set from the group when the room opens. */
    private transient boolean readCntVisibility;


    public boolean getReadCntVisibility() {
        return readCntVisibility;
    }

    public void setReadCntVisibility(boolean readCntVisibility) {
        this.readCntVisibility = readCntVisibility;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupUserId() {
        return groupUserId;
    }

    public void setGroupUserId(String groupUserId) {
        this.groupUserId = groupUserId;
    }

    public String getGameUserId() {
        return gameUserId;
    }

    public void setGameUserId(String gameUserId) {
        this.gameUserId = gameUserId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    /**
     * Boolean accessors here mix prefixes: getSecurity and getReadCntVisibility use get, while
     * isPushStatus and isInVoiceChat use is. Anything that looks up accessors by name must follow
     * each one as written.
     */
    public boolean getSecurity() {
        return security;
    }

    public void setSecurity(boolean security) {
        this.security = security;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isPushStatus() {
        return pushStatus;
    }

    public void setPushStatus(boolean pushStatus) {
        this.pushStatus = pushStatus;
    }

    public boolean isInVoiceChat() {
        return inVoiceChat;
    }

    public void setInVoiceChat(boolean inVoiceChat) {
        this.inVoiceChat = inVoiceChat;
    }

    public String getLastMessageContent() {
        return lastMessageContent;
    }

    public void setLastMessageContent(String lastMessageContent) {
        this.lastMessageContent = lastMessageContent;
    }

    public long getLastMessageSeq() {
        return lastMessageSeq;
    }

    /**
     * No order is checked: a lower sequence replaces a higher one exactly as given.
     */
    public void setLastMessageSeq(long lastMessageSeq) {
        this.lastMessageSeq = lastMessageSeq;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

}
