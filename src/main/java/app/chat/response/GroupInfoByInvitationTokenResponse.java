/*
 * Response describing a group reached through an invitation token: the group's id and name, the
 * profile shown for it (character, image, server, groupUserId, profileType) and two status flags.
 */
package app.chat.response;

import com.google.gson.annotations.SerializedName;

public class GroupInfoByInvitationTokenResponse extends BaseResponse {

    @SerializedName("groupId")
    public String groupId;

    @SerializedName("name")
    public String name;

    @SerializedName("characterName")
    public String characterName;

    @SerializedName("profileImageUrl")
    public String profileImageUrl;

    @SerializedName("serverName")
    public String serverName;

    @SerializedName("groupUserId")
    public String groupUserId;

    @SerializedName("profileType")
    public String profileType;

    /**
     * invitable and deleted are boxed, so null marks a missing key rather than false.
     */
    @SerializedName("invitable")
    public Boolean invitable;

    @SerializedName("deleted")
    public Boolean deleted;

    /**
     * Appends BaseResponse.toString after the group fields, so the error details follow the data
     * on one line.
     */
    @Override
    public String toString() {
        return "ResponseGroupInfoByInvitationToken{" +
                "groupId=" + groupId +
                "', name=" + name +
                "', characterName=" + characterName +
                "', profileImageUrl=" + profileImageUrl +
                "', serverName=" + serverName +
                "', groupUserId=" + groupUserId +
                "', profileType=" + profileType +
                "', invitable=" + invitable +
                "', deleted=" + deleted +
                "} " + super.toString();
    }
}
