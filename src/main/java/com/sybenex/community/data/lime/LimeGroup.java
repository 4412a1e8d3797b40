/*
 * Holds one Lime chat group, both as Gson parses it from the server and as ORMLite keeps it in its
 * own table, one row per group and group user. Scalar fields are both JSON keys and columns. The
 * owner, own-membership, channel and profile-image objects come in the same JSON but are not
 * columns, so a group read back from the table has them null until something sets them. Being
 * Serializable, like its nested info classes, lets a whole group travel in an Intent extra, as
 * PreviousChatActivity reads it.
 */
package com.sybenex.community.data.lime;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A Lime chat group as the user sees it: the server's group info, stored per group user (the character the user is in it as), with its channels, its owner and profile images.
 */
@DatabaseTable
public class LimeGroup implements Serializable {
    /**
     * The database assigns this when ORMLite creates the row, so a new object holds 0 until it is
     * saved; no getter exposes it.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @SerializedName("groupId")
    @DatabaseField
    private String groupId;

    @DatabaseField
    private String groupUserId;

    /**
     * gameUserId and gameCode below are also columns that take no renamed server key, like
     * groupUserId.
     */
    @DatabaseField
    private String gameUserId;

    @DatabaseField
    private String gameCode;

    @SerializedName("channelId")
    @DatabaseField
    private String channelId;

    /**
     * Held as the String the server sends rather than as a GroupType, so the stored value is
     * whatever text arrived.
     */
    @SerializedName("groupType")
    @DatabaseField
    private String groupType;

    /**
     * Likewise a String, not a GameChannelType.
     */
    @SerializedName("gameChannelType")
    @DatabaseField
    private String gameChannelType;

    @SerializedName("name")
    @DatabaseField
    private String name;

    /**
     * A primitive, so a reply without memberCount leaves 0, which looks the same as an empty
     * group; the same holds for unreadMessageCount and maxMemberCount.
     */
    @SerializedName("memberCount")
    @DatabaseField
    private int memberCount;

    @SerializedName("profileType")
    @DatabaseField
    private String profileType;

    /**
     * The JSON key is groupImageUrl, but the field, and so ORMLite's default column name, is
     * groupImage; a query on this column must use groupImage.
     */
    @SerializedName("groupImageUrl")
    @DatabaseField
    private String groupImage;

    @SerializedName("intro")
    @DatabaseField
    private String intro;

    @SerializedName("unreadMessageCount")
    @DatabaseField
    private int unreadMessageCount;

    @SerializedName("lastMessageContent")
    @DatabaseField
    private String lastMessageContent;

    /**
     * A primitive long, so a reply without it leaves 0.
     */
    @SerializedName("lastMessageOccurred")
    @DatabaseField
    private long lastMessageOccurred;

    @SerializedName("lastMessageChannelId")
    @DatabaseField
    private String lastMessageChannelId;

    @SerializedName("lastMessageGuid")
    @DatabaseField
    private String lastMessageGuid;

    /**
     * Also a primitive: a missing seq and seq 0 look the same here.
     */
    @SerializedName("lastMessageSeq")
    @DatabaseField
    private long lastMessageSeq;

    @SerializedName("lastMessageType")
    @DatabaseField
    private String lastMessageType;

    @SerializedName("maxMemberCount")
    @DatabaseField
    private int maxMemberCount;

    @DatabaseField
    private String npChannelId;

    @DatabaseField
    private boolean best;

    /**
     * Defaults to false when the server leaves it out, whereas ReceiverInfo2 starts its own
     * pushStatus at true.
     */
    @SerializedName("pushStatus")
    @DatabaseField
    private boolean pushStatus;

    @SerializedName("groupUserInfo")
    // not a column: stored in its own table, or not stored
    private LimeGroupUserInfo groupUserInfo;

    @SerializedName("ownerInfo")
    // not a column: stored in its own table, or not stored
    private LimeGroupOwnerInfo groupOwnerInfo;

    /**
     * A Long rather than long, so null marks a group whose creation time never arrived; unboxing
     * it without a null check would throw.
     */
    @SerializedName("dateCreated")
    @DatabaseField
    private Long dateCreated;

    @SerializedName("channelInfoList")
    // not a column: stored in its own table, or not stored
    private ArrayList<LimeChannel> channels;

    @SerializedName("profileInfoList")
    // not a column: stored in its own table, or not stored
    private ArrayList<LimeGroupProfileInfo> profileInfos;

    /**
     * ORMLite needs a no-argument constructor to build the objects it reads from the table.
     */
    public LimeGroup() {
    }

    /** A row that stands for no group, such as the EMPTY placeholder, showing the given text. */
    public LimeGroup(String groupType, String name) {
        // Every other field keeps its default (id 0, counts 0, lists and info objects null), so
        // code reading such a row must not assume channels or groupUserInfo are set.
        this.groupType = groupType;
        this.name = name;
    }

    /** What kind of group it is, as its groupType holds it. */
    public enum GroupType {
        CHATTING, OPEN, OPEN_MOREVIEW
    }

    /** The game channel a group stands for, as its gameChannelType holds it. */
    public enum GameChannelType {
        ONE_ON_ONE, GUILD, WORLD, ALERT
    }

    public Long getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(Long dateCreated) {
        this.dateCreated = dateCreated;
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

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public String getGameChannelType() {
        return gameChannelType;
    }

    public void setGameChannelType(String gameChannelType) {
        this.gameChannelType = gameChannelType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public String getProfileType() {
        return profileType;
    }

    public void setProfileType(String profileType) {
        this.profileType = profileType;
    }

    public String getGroupImage() {
        return groupImage;
    }

    public void setGroupImage(String groupImage) {
        this.groupImage = groupImage;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public String getLastMessageContent() {
        return lastMessageContent;
    }

    public void setLastMessageContent(String lastMessageContent) {
        this.lastMessageContent = lastMessageContent;
    }

    public long getLastMessageOccurred() {
        return lastMessageOccurred;
    }

    public void setLastMessageOccurred(long lastMessageOccurred) {
        this.lastMessageOccurred = lastMessageOccurred;
    }

    public String getLastMessageChannelId() {
        return lastMessageChannelId;
    }

    public void setLastMessageChannelId(String lastMessageChannelId) {
        this.lastMessageChannelId = lastMessageChannelId;
    }

    public String getLastMessageGuid() {
        return lastMessageGuid;
    }

    public void setLastMessageGuid(String lastMessageGuid) {
        this.lastMessageGuid = lastMessageGuid;
    }

    public long getLastMessageSeq() {
        return lastMessageSeq;
    }

    public void setLastMessageSeq(long lastMessageSeq) {
        this.lastMessageSeq = lastMessageSeq;
    }

    public String getLastMessageType() {
        return lastMessageType;
    }

    public void setLastMessageType(String lastMessageType) {
        this.lastMessageType = lastMessageType;
    }

    public int getMaxMemberCount() {
        return maxMemberCount;
    }

    public void setMaxMemberCount(int maxMemberCount) {
        this.maxMemberCount = maxMemberCount;
    }

    public String getNpChannelId() {
        return npChannelId;
    }

    public void setNpChannelId(String npChannelId) {
        this.npChannelId = npChannelId;
    }

    /**
     * Named getBest rather than isBest, unlike isPushStatus; ORMLite reads the field itself, not
     * this getter.
     */
    public boolean getBest() {
        return best;
    }

    public void setBest(boolean best) {
        this.best = best;
    }

    public boolean isPushStatus() {
        return pushStatus;
    }

    public void setPushStatus(boolean pushStatus) {
        this.pushStatus = pushStatus;
    }

    public LimeGroupUserInfo getGroupUserInfo() {
        return groupUserInfo;
    }

    public void setGroupUserInfo(LimeGroupUserInfo groupUserInfo) {
        this.groupUserInfo = groupUserInfo;
    }

    public LimeGroupOwnerInfo getGroupOwnerInfo() {
        return groupOwnerInfo;
    }

    public void setGroupOwnerInfo(LimeGroupOwnerInfo groupOwnerInfo) {
        this.groupOwnerInfo = groupOwnerInfo;
    }

    /**
     * Null on a group read back from the table, or on a reply without channelInfoList.
     */
    public ArrayList<LimeChannel> getChannels() {
        return channels;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show through
     * getChannels; setProfileInfos works the same way.
     */
    public void setChannels(ArrayList<LimeChannel> channels) {
        this.channels = channels;
    }

    public ArrayList<LimeGroupProfileInfo> getProfileInfos() {
        return profileInfos;
    }

    public void setProfileInfos(ArrayList<LimeGroupProfileInfo> profileInfos) {
        this.profileInfos = profileInfos;
    }

}
