/*
 * Gson data holder for one group member's details, with every value mapped from the JSON key in
 * its @SerializedName and left null when that key is missing. Its toString does not append
 * super.toString(), so inherited fields never appear in its output.
 */
package app.chat.response;

import com.google.gson.annotations.SerializedName;

public class ResponseChangeGroupUserRole extends BaseResponse {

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
    @SerializedName("groupUserRole")
    public String groupUserRole;
    /**
     * dateLastLogout and dateJoined are boxed Long values, so absent keys leave null; the code
     * here assigns them no unit or meaning.
     */
    @SerializedName("dateLastLogout")
    public Long dateLastLogout;
    @SerializedName("dateJoined")
    public Long dateJoined;
    /**
     * These Boolean flags are boxed; unboxing one that the JSON omitted throws
     * NullPointerException.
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
     * serverId is the only numeric identifier here; the other ids are Strings.
     */
    @SerializedName("serverId")
    public Integer serverId;
    @SerializedName("characterId")
    public String characterId;

    public ResponseChangeGroupUserRole() {
    }

    @Override
    public String toString() {
        // Each value sits after an opening single quote, so a null groupUserId prints as
        // groupUserId='null' rather than being skipped.
        return "ResponseChangeGroupUserRole{" +
                "groupUserId='" + groupUserId + '\'' +
                ", gameCode='" + gameCode + '\'' +
                ", gameUserId='" + gameUserId + '\'' +
                ", characterName='" + characterName + '\'' +
                ", serverName='" + serverName + '\'' +
                ", profileImageUrl='" + profileImageUrl + '\'' +
                ", intro='" + intro + '\'' +
                ", className='" + className + '\'' +
                ", groupUserRole='" + groupUserRole + '\'' +
                ", dateLastLogout='" + dateLastLogout + '\'' +
                ", dateJoined='" + dateJoined + '\'' +
                ", invited='" + invited + '\'' +
                ", invitable='" + invitable + '\'' +
                ", invitationUrl='" + invitationUrl + '\'' +
                ", invitedMemberCount='" + invitedMemberCount+ '\'' +
                ", inChannel='" + inChannel+ '\'' +
                ", npUserId='" + npUserId + '\'' +
                ", gameAccountId='" + gameAccountId + '\'' +
                ", serverId='" + serverId + '\'' +
                ", characterId='" + characterId +
                '}';
    }
}
