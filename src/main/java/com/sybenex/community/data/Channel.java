/*
 * Models a chat channel as an ORMLite entity whose @DatabaseField fields map to table columns.
 * serverMsgSeq, logoutFlag, selected, the two member lists, channelThumbUrls and lastMsgCharId
 * live only in memory. Extending BaseDaoEnabled lets a loaded instance save or refresh itself
 * through its DAO, and Serializable lets it be written with Java serialization. Besides plain
 * accessors, it derives the preview text in setLastMessage from gameCode and lastMessageType,
 * sorts memberList when it is assigned, and finds the sender of a ChannelMessage in memberList.
 */
package com.sybenex.community.data;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.misc.BaseDaoEnabled;
import com.sybenex.community.callback.ChannelCallback;
import com.sybenex.community.sort.OrderNameComparator;
import com.sybenex.community.utils.GameChannelUtils;
import com.sybenex.community.utils.MessageTextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

public class Channel extends BaseDaoEnabled<Channel, Integer> implements Serializable {

    /**
     * ORMLite assigns this when the row is created, so a new, unsaved channel reads 0.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String channelId;

    @DatabaseField
    private int channelCenter;

    @DatabaseField
    private String channelKey;

    @DatabaseField
    private int memberCount;

    @DatabaseField
    private String channelTitle;

    @DatabaseField
    private String serverName;

    @DatabaseField
    private String charId;

    @DatabaseField
    private long lastMessageDateTime;

    @DatabaseField
    private String lastMessage;

    @DatabaseField
    private String lastMessageType;

    @DatabaseField
    private String extensionValue;

    @DatabaseField
    private int newMessageCount;

    @DatabaseField
    private int lastMsqSeq;

    /**
     * A new object starts at -1, while a row loaded from the table takes its stored value.
     */
    @DatabaseField
    private int lastReadMsgSeq = -1;

    @DatabaseField
    private String thumbnailUrl;

    @DatabaseField
    private String channelAlias;

    @DatabaseField
    private String serverId;

    @DatabaseField
    private boolean badgeVisible;

    @DatabaseField
    private boolean clan;

    @DatabaseField
    private String groupName;

    @DatabaseField
    private boolean isWorld;

    @DatabaseField
    private String leaveTime;

    /**
     * Not annotated, so it is never stored in or loaded from the table; only the setter and clone
     * give it a value.
     */
    private int serverMsgSeq;

    /**
     * deleteAllMegSeq and joinChannelMsgSeq also start at -1 and are persisted, so a loaded row
     * carries whatever value was stored.
     */
    @DatabaseField
    private int deleteAllMegSeq = -1;

    @DatabaseField
    private int joinChannelMsgSeq = -1;

    @DatabaseField
    private boolean isGroup;

    @DatabaseField
    private String userCharacterId;

    @DatabaseField
    private String gameCode;

    /**
     * logoutFlag and selected are in-memory flags, so a channel read back from the database has
     * both set to false.
     */
    private boolean logoutFlag;

    /**
     * Starts as an empty list, and setMemberList cannot replace it with null because sorting a
     * null list throws, so the lookups always see a non-null list.
     */
    private ArrayList<UserProfile> memberList = new ArrayList<>();
    private ArrayList<ChannelMemberDB> channelMemberDBList = new ArrayList<ChannelMemberDB>();

    @DatabaseField
    private String locationId;

    private boolean selected;

    @DatabaseField
    private String channelType;

    @DatabaseField
    private boolean pushStatus;

    /**
     * Neither this field nor lastMsgCharId is persisted; clone shares the same array rather than
     * copying it.
     */
    private String[] channelThumbUrls;

    private String lastMsgCharId;

    public static final String ID_EMPTY_CHANNELS = "empty";

    /**
     * Builds a new instance with the no-arg constructor instead of super.clone(), so only the
     * fields assigned here carry over. memberList gets a fresh list holding the same UserProfile
     * objects, so adding or removing members on the copy leaves the original list alone, but edits
     * to a profile show in both.
     */
    @Override
    public Channel clone() {
        Channel clone = new Channel();
        clone.id = this.id;
        clone.channelId = this.channelId;
        clone.channelCenter = this.channelCenter;
        clone.channelKey = this.channelKey;
        clone.memberCount = this.memberCount;
        clone.channelTitle = this.channelTitle;
        clone.serverName = this.serverName;
        clone.charId = this.charId;
        clone.lastMessageDateTime = this.lastMessageDateTime;
        clone.lastMessage = this.lastMessage;
        clone.lastMessageType = this.lastMessageType;
        clone.extensionValue = this.extensionValue;
        clone.newMessageCount = this.newMessageCount;
        clone.lastMsqSeq = this.lastMsqSeq;
        clone.lastReadMsgSeq = this.lastReadMsgSeq;
        clone.thumbnailUrl = this.thumbnailUrl;
        clone.channelAlias = this.channelAlias;
        clone.serverId = this.serverId;
        clone.badgeVisible = this.badgeVisible;
        clone.clan = this.clan;
        clone.groupName = this.groupName;
        clone.isWorld = this.isWorld;
        clone.leaveTime = this.leaveTime;
        clone.serverMsgSeq = this.serverMsgSeq;
        clone.deleteAllMegSeq = this.deleteAllMegSeq;
        clone.joinChannelMsgSeq = this.joinChannelMsgSeq;
        clone.isGroup = this.isGroup;
        clone.userCharacterId = this.userCharacterId;
        clone.memberList.addAll(this.memberList);
        clone.locationId = this.locationId;
        clone.selected = this.selected;
        clone.logoutFlag = this.logoutFlag;
        clone.channelType = this.channelType;
        clone.pushStatus = this.pushStatus;
        clone.gameCode = this.gameCode;
        clone.channelThumbUrls = this.channelThumbUrls;
        clone.lastMsgCharId = this.lastMsgCharId;
        return clone;
    }

    public String getLastMsgCharId() {
        return lastMsgCharId;
    }

    public void setLastMsgCharId(String lastMsgCharId) {
        this.lastMsgCharId = lastMsgCharId;
    }

    public boolean getPushStatus() {
        return pushStatus;
    }

    public void setPushStatus(boolean pushStatus) {
        this.pushStatus = pushStatus;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public int getJoinChannelMsgSeq() {
        return joinChannelMsgSeq;
    }

    public void setJoinChannelMsgSeq(int joinChannelMsgSeq) {
        this.joinChannelMsgSeq = joinChannelMsgSeq;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setGroup(boolean group) {
        isGroup = group;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getLeaveTime() {
        return leaveTime;
    }

    public void setLeaveTime(String leaveTime) {
        this.leaveTime = leaveTime;
    }

    public int getDeleteAllMegSeq() {
        return deleteAllMegSeq;
    }

    public void setDeleteAllMegSeq(int deleteAllMegSeq) {
        this.deleteAllMegSeq = deleteAllMegSeq;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getChannelAlias() {
        return channelAlias;
    }

    public void setChannelAlias(String channelAlias) {
        this.channelAlias = channelAlias;
    }

    public int getLastMsqSeq() {
        return lastMsqSeq;
    }

    public void setLastMsqSeq(int lastMsqSeq) {
        this.lastMsqSeq = lastMsqSeq;
    }

    /**
     * Exposes the isWorld column under the names isWorldChannel and setIsWorldChannel.
     */
    public boolean isWorldChannel() {
        return isWorld;
    }

    public void setIsWorldChannel(boolean isWorld) {
        this.isWorld = isWorld;
    }

    /**
     * Returns the live list, so any change a caller makes is seen by this channel.
     */
    public ArrayList<UserProfile> getMemberList() {
        return memberList;
    }

    /**
     * Sorts the caller's list in place with OrderNameComparator and then keeps that same list, so
     * the caller's list is reordered too and later additions are not re-sorted.
     */
    public void setMemberList(ArrayList<UserProfile> memberList) {

        Collections.sort(memberList, new OrderNameComparator());

        this.memberList = memberList;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public boolean isClan() {
        return clan;
    }

    public void setClan(boolean clan) {
        this.clan = clan;
    }

    public boolean isBadgeVisible() {
        return badgeVisible;
    }

    public void setBadgeVisible(boolean badgeVisible) {
        this.badgeVisible = badgeVisible;

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getChannelCenter() {
        return channelCenter;
    }

    public void setChannelCenter(int channelCenter) {
        this.channelCenter = channelCenter;
    }

    public String getChannelKey() {
        return channelKey;
    }

    public void setChannelKey(String channelKey) {
        this.channelKey = channelKey;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public long getLastMessageDateTime() {
        return lastMessageDateTime;
    }

    public void setLastMessageDateTime(long lastMessageDateTime) {
        this.lastMessageDateTime = lastMessageDateTime;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    // How the stored text is derived depends on the channel's game code
    public void setLastMessage(final String aMessage) {
        // Both gameCode and lastMessageType are read here, so set them before calling this;
        // otherwise the dispatch or the filter below works on stale values. Every branch turns a
        // doubled single quote into one, so it''s becomes it's.
        GameChannelUtils.dispatchByLegacyCode(this.gameCode, new ChannelCallback() {
            @Override
            public void onLinm() {
                // A null or empty message is stored as is, and only non-empty text goes through
                // the quote replacement.
                lastMessage = TextUtils.isEmpty(aMessage) ? aMessage : aMessage.replaceAll("''", "\'");
            }

            @Override
            public void onBns() {
                String displayMessage = MessageTextUtils.toDisplayMessage(aMessage, false);
                // The display text is kept when it is non-empty, or when the type is Sticker or
                // unset; for any other type with empty display text, the previous lastMessage
                // stays in place.
                if (!TextUtils.isEmpty(displayMessage) || TextUtils.equals(lastMessageType, "Sticker") || TextUtils.isEmpty(lastMessageType)) {
                    lastMessage = displayMessage;
                    lastMessage = lastMessage.replaceAll("''", "\'");
                }
            }

            @Override
            public void onAion() {
                // Converts to plain text first, then applies the quote replacement to the result.
                lastMessage = MessageTextUtils.toPlainText(aMessage, false);
                lastMessage = lastMessage.replaceAll("''", "\'");
            }
        });

    }

    public String getCharId() {
        return charId;
    }

    public void setCharId(String charId) {
        this.charId = charId;
    }

    public String getExtensionValue() {
        return extensionValue;
    }

    public void setExtensionValue(String extensionValue) {
        this.extensionValue = extensionValue;
    }

    public int getNewMessageCount() {
        return newMessageCount;
    }

    public void setNewMessageCount(int newMessageCount) {
        this.newMessageCount = newMessageCount;
    }

    public String getLastMessageType() {
        return lastMessageType;
    }

    public void setLastMessageType(String lastMessageType) {
        this.lastMessageType = lastMessageType;
    }

    public int getServerMsgSeq() {
        return serverMsgSeq;
    }

    public void setServerMsgSeq(int serverMsgSeq) {
        this.serverMsgSeq = serverMsgSeq;
    }

    public String getUserCharacterId() {
        return userCharacterId;
    }

    public void setUserCharacterId(String userCharacterId) {
        this.userCharacterId = userCharacterId;
    }

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public boolean isLogoutFlag() {
        return logoutFlag;
    }

    public void setLogoutFlag(boolean logoutFlag) {
        this.logoutFlag = logoutFlag;
    }

    /**
     * Not persisted; the getter returns the list itself and the setter stores the given list as
     * is, with no copy or sort.
     */
    public ArrayList<ChannelMemberDB> getChannelMemberDBList() {
        return channelMemberDBList;
    }

    public void setChannelMemberDBList(ArrayList<ChannelMemberDB> channelMemberDBList) {
        this.channelMemberDBList = channelMemberDBList;
    }

    /**
     * Matches on character id alone and returns the first member in list order whose id equals the
     * sender's, or null when the list is empty or nothing matches.
     */
    public UserProfile getChannelMemberForBns(ChannelMessage message) {
        if (this.memberList != null && this.memberList.size() > 0) {
            try {
                for (UserProfile userProfile : memberList) {
                    if (TextUtils.equals(message.getSenderId(), userProfile.getCharacterId())) {
                        return userProfile;
                    }
                }
            } catch (NumberFormatException e) {

            }
        }
        return null;
    }

    /**
     * Requires both the character id and the server id to match, and parses the sender's server id
     * string as an int, so "07" matches a member whose getServerId() is 7.
     */
    public UserProfile getChannelMember(ChannelMessage message) {
        if (this.memberList != null && this.memberList.size() > 0) {
            try {
                for (UserProfile userProfile : memberList) {
                    // Because && short-circuits, parsing happens only after the character ids
                    // match; a non-numeric server id then throws, the catch ends the whole loop,
                    // and the method returns null.
                    if (TextUtils.equals(message.getSenderId(), userProfile.getCharacterId()) &&
                            Integer.parseInt(message.getSenderServerId()) == userProfile.getServerId()) {
                        return userProfile;
                    }
                }
            } catch (NumberFormatException e) {

            }
        }
        return null;
    }

    public String[] getChannelThumbUrls() {
        return channelThumbUrls;
    }

    public void setChannelThumbUrls(String[] channelThumbUrls) {
        this.channelThumbUrls = channelThumbUrls;
    }

    public int getLastReadMsgSeq() {
        return lastReadMsgSeq;
    }

    public void setLastReadMsgSeq(int lastReadMsgSeq) {
        this.lastReadMsgSeq = lastReadMsgSeq;
    }
}
