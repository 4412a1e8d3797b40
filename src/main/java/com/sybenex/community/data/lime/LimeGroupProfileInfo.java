/*
 * Holds one image URL from a group's profileInfoList in its own ORMLite table, next to the groupId
 * and groupUserId of the LimeGroup row it belongs to, so a group's images are found by that pair.
 */
package com.sybenex.community.data.lime;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * One of the member images that a Lime group shows as its picture.
 */
@DatabaseTable
public class LimeGroupProfileInfo implements Serializable {
    @DatabaseField(generatedId = true)
    private int id;

    /**
     * Together with groupUserId, this is the only link from the row back to a group; left null,
     * the row belongs to none.
     */
    @DatabaseField
    private String groupId;

    @DatabaseField
    private String groupUserId;

    @SerializedName("profileImageUrl")
    @DatabaseField
    private String profileImageUrl;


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

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

}
