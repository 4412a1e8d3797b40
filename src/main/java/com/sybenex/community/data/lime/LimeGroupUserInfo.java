/*
 * Holds the user's own membership of one Lime group, taken from the groupUserInfo object of a
 * group reply, in its own ORMLite table. groupId, which no server key names, ties the row to its
 * LimeGroup, and groupUserId is the group user that LimeGroup's groupUserId column names. The
 * character's name, image, class, role, server and blocked flag come straight from the JSON.
 */
package com.sybenex.community.data.lime;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * The user's own membership of a Lime group: the character it is in the group as.
 */
@DatabaseTable
public class LimeGroupUserInfo implements Serializable {
    /**
     * The database assigns this on create; no getter exposes it.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String groupId;

    /**
     * Here the groupUserId key is the user's own; in LimeGroupOwnerInfo the same key is the
     * owner's, and the viewer comes from viewerGroupUserId.
     */
    @SerializedName("groupUserId")
    @DatabaseField
    private String groupUserId;

    @SerializedName("gameCode")
    @DatabaseField
    private String gameCode;

    @SerializedName("gameUserId")
    @DatabaseField
    private String gameUserId;

    @SerializedName("characterName")
    @DatabaseField
    private String characterName;

    @SerializedName("profileImageUrl")
    @DatabaseField
    private String profileImageUrl;

    @SerializedName("className")
    @DatabaseField
    private String className;

    /**
     * Kept as the server's text; nothing here checks it against a set of roles.
     */
    @SerializedName("groupUserRole")
    @DatabaseField
    private String groupUserRole;

    @SerializedName("serverId")
    @DatabaseField
    private String serverId;

    @SerializedName("serverName")
    @DatabaseField
    private String serverName;

    /**
     * A primitive, so a reply without blocked reads as not blocked; ReceiverInfo2.getBlockMsg
     * likewise treats a missing value as false.
     */
    @SerializedName("blocked")
    @DatabaseField
    private boolean blocked;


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

    public String getGameCode() {
        return gameCode;
    }

    public void setGameCode(String gameCode) {
        this.gameCode = gameCode;
    }

    public String getGameUserId() {
        return gameUserId;
    }

    public void setGameUserId(String gameUserId) {
        this.gameUserId = gameUserId;
    }

    public String getCharacterName() {
        return characterName;
    }

    public void setCharacterName(String characterName) {
        this.characterName = characterName;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getGroupUserRole() {
        return groupUserRole;
    }

    public void setGroupUserRole(String groupUserRole) {
        this.groupUserRole = groupUserRole;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

}
