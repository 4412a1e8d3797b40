/*
 * Gson-mapped membership record of one user in a group, nested in GroupInfo as groupUserInfo. It
 * holds identity, role, invite data, channel, block and voice flags, and read positions. Every
 * flag is a boxed Boolean, so an absent key leaves null instead of false.
 */
package app.chat.model;

import com.google.gson.annotations.SerializedName;

public class GroupUserInfo {
    @SerializedName("groupUserId")
    public String groupUserId;
    @SerializedName("gameCode")
    public String gameCode;
    @SerializedName("gameUserId")
    public String gameUserId;
    @SerializedName("characterName")
    public String characterName;
    @SerializedName("profileImageUrl")
    public String profileImageUrl;
    @SerializedName("className")
    public String className;
    @SerializedName("groupUserRole")
    public String groupUserRole;
    @SerializedName("dateJoined")
    public Long dateJoined;
    /**
     * invited is a Boolean flag and invitedMemberCount a separate count, and either may be null
     * independently.
     */
    @SerializedName("invited")
    public Boolean invited;
    @SerializedName("invitedMemberCount")
    public Integer invitedMemberCount;
    @SerializedName("inChannel")
    public Boolean inChannel;
    @SerializedName("blocked")
    public Boolean blocked;
    @SerializedName("userVoiceMuted")
    public Boolean userVoiceMuted;
    @SerializedName("userMicOffed")
    public Boolean userMicOffed;
    @SerializedName("banMic")
    public Boolean banMic;
    @SerializedName("anonymous")
    public Boolean anonymous;
    @SerializedName("serverName")
    public String serverName;
    @SerializedName("userReadableMinMessageSeq")
    public Integer userReadableMinMessageSeq;
    @SerializedName("userLastReadMessageSeq")
    public Integer userLastReadMessageSeq;
    /**
     * serverId is a String here, unlike the Integer in GroupUserDetail.
     */
    @SerializedName("serverId")
    public String serverId;
    @SerializedName("characterId")
    public String characterId;

    /**
     * Prints only ten of the twenty-one fields: className, serverId, characterId, the invite
     * fields, and the channel, block, voice and anonymous flags are left out, so logs do not show
     * them.
     */
    @Override
    public String toString() {
        return "{" +
                "groupUserId='" + groupUserId + '\'' +
                ", gameUserId='" + gameUserId + '\'' +
                ", characterName='" + characterName + '\'' +
                ", serverName='" + serverName + '\'' +
                ", profileImageUrl='" + profileImageUrl + '\'' +
                ", userReadableMinMessageSeq='" + userReadableMinMessageSeq + '\'' +
                ", userLastReadMessageSeq='" + userLastReadMessageSeq +
                ", gameCode='" + gameCode + '\'' +
                ", groupUserRole='" + groupUserRole + '\'' +
                ", dateJoined='" + dateJoined + '\'' +
                '}';
    }
}
