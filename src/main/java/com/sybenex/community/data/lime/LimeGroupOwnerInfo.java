/*
 * Holds the owner of one Lime group, taken from the ownerInfo object of a group reply, in its own
 * ORMLite table. Each row carries groupId and the viewing group user so it can be matched back to
 * the LimeGroup row with the same pair, since LimeGroup keeps no column for its owner.
 */
package com.sybenex.community.data.lime;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * The owner of a Lime group, stored under the group and the group user that sees it.
 */
@DatabaseTable
public class LimeGroupOwnerInfo implements Serializable {
    /**
     * The database assigns this on create; no getter exposes it.
     */
    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String groupId;

    /** The group user that sees this owner; the server's "groupUserId" is the owner's own, below. */
    @SerializedName("viewerGroupUserId")
    @DatabaseField
    private String groupUserId;

    /**
     * The server's groupUserId key lands here, not in groupUserId; LimeGroupUserInfo maps that
     * same key to its own groupUserId, so one JSON key means the owner here and the user there.
     */
    @SerializedName("groupUserId")
    @DatabaseField
    private String ownerGroupUserId;

    @SerializedName("characterName")
    @DatabaseField
    private String ownerCharacterName;

    @SerializedName("profileImageUrl")
    @DatabaseField
    private String ownerProfileImageUrl;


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

    public String getOwnerGroupUserId() {
        return ownerGroupUserId;
    }

    public void setOwnerGroupUserId(String ownerGroupUserId) {
        this.ownerGroupUserId = ownerGroupUserId;
    }

    public String getOwnerCharacterName() {
        return ownerCharacterName;
    }

    public void setOwnerCharacterName(String ownerCharacterName) {
        this.ownerCharacterName = ownerCharacterName;
    }

    public String getOwnerProfileImageUrl() {
        return ownerProfileImageUrl;
    }

    public void setOwnerProfileImageUrl(String ownerProfileImageUrl) {
        this.ownerProfileImageUrl = ownerProfileImageUrl;
    }

}
