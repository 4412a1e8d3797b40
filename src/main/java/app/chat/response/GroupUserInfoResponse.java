/*
 * Membership and profile data for one group user as sent by the server. It holds game-side keys
 * (gameCode, gameUserId, gameAccountId, serverId, characterId, npUserId), display fields, a role,
 * invitation state and channel presence.
 */
package app.chat.response;

import com.google.gson.annotations.SerializedName;

public class GroupUserInfoResponse extends BaseResponse {

    @SerializedName("groupUserId")
    public String groupUserId;

    @SerializedName("gameCode")
    public String gameCode;

    @SerializedName("gameUserId")
    public String gameUserId;

    @SerializedName("characterName")
    public String characterName;

    @SerializedName("serverName")
    public String serverName;

    @SerializedName("profileImageUrl")
    public String profileImageUrl;

    @SerializedName("intro")
    public String intro;

    @SerializedName("className")
    public String className;

    /**
     * groupUserRole is a free string; StartVoiceChatResponse has a field with the same name and
     * type.
     */
    @SerializedName("groupUserRole")
    public String groupUserRole;

    /**
     * dateLastLogout and dateJoined are Long values whose unit this class does not fix.
     */
    @SerializedName("dateLastLogout")
    public Long dateLastLogout;

    @SerializedName("dateJoined")
    public Long dateJoined;

    /**
     * invited, invitable and inChannel are boxed Booleans, so null means the key was missing, not
     * false.
     */
    @SerializedName("invited")
    public Boolean invited;

    @SerializedName("invitable")
    public Boolean invitable;

    @SerializedName("invitationUrl")
    public String invitationUrl;

    @SerializedName("invitedMemberCount")
    public Integer invitedMemberCount;

    @SerializedName("inChannel")
    public Boolean inChannel;

    @SerializedName("npUserId")
    public String npUserId;

    @SerializedName("gameAccountId")
    public String gameAccountId;

    /**
     * serverId is an Integer here, while the request item classes such as CharacterInfo hold
     * serverId as a String, so a value must be converted when it is passed between them.
     */
    @SerializedName("serverId")
    public Integer serverId;

    @SerializedName("characterId")
    public String characterId;

    @Override
    public String toString() {
        return "ResponseGroupUserInfo{" +
                "groupUserId='" + groupUserId +
                "', gameCode='" + gameCode +
                "', gameUserId='" + gameUserId +
                "', characterName='" + characterName +
                "', serverName='" + serverName +
                "', profileImageUrl='" + profileImageUrl +
                "', intro='" + intro +
                "', className='" + className +
                "', groupUserRole='" + groupUserRole +
                "', dateLastLogout='" + dateLastLogout +
                "', dateJoined='" + dateJoined +
                "', invited='" + invited +
                "', invitable='" + invitable +
                "', invitationUrl='" + invitationUrl +
                "', invitedMemberCount='" + invitedMemberCount +
                "', inChannel='" + inChannel +
                "', npUserId='" + npUserId +
                "', gameAccountId='" + gameAccountId +
                "', serverId='" + serverId +
                "', characterId='" + characterId +
                '}';
    }
}
