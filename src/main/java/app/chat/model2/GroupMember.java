/*
 * Represents one group member as listed in JSON. It holds the character's game identity, the
 * member's role and join time, invitation data and voice-state flags. Gson fills each public field
 * from the key in its @SerializedName. toString prints them all in declaration order, each after
 * its key and an opening quote.
 */
package app.chat.model2;

import com.google.gson.annotations.SerializedName;

public class GroupMember {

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
     * groupUserRole is a free-form String, and nothing here checks which roles it may hold.
     */
    @SerializedName("groupUserRole")
    public String groupUserRole;

    /**
     * Both times are Long objects and are left null when the JSON omits them.
     */
    @SerializedName("dateLastLogout")
    public Long dateLastLogout;

    @SerializedName("dateJoined")
    public Long dateJoined;

    /**
     * Every flag from here on is a Boolean object, so code that reads them must handle null,
     * because unboxing a null into boolean throws NullPointerException.
     */
    @SerializedName("invited")
    public Boolean invited;

    @SerializedName("invitable")
    public Boolean invitable;

    @SerializedName("invitationUrl")
    public String invitationUrl;

    /**
     * invitedMemberCount is an Integer, so the same unboxing rule applies to any arithmetic on it.
     */
    @SerializedName("invitedMemberCount")
    public Integer invitedMemberCount;

    @SerializedName("inChannel")
    public Boolean inChannel;

    @SerializedName("blocked")
    public Boolean blocked;

    /**
     * userVoiceMuted, userMicOffed and banMic are three separate flags, and nothing here derives
     * one from another.
     */
    @SerializedName("userVoiceMuted")
    public Boolean userVoiceMuted;

    @SerializedName("userMicOffed")
    public Boolean userMicOffed;

    @SerializedName("banMic")
    public Boolean banMic;

    @SerializedName("anonymous")
    public Boolean anonymous;

    @SerializedName("npUserId")
    public String npUserId;

    @SerializedName("gameAccountId")
    public String gameAccountId;

    @SerializedName("serverId")
    public String serverId;

    @SerializedName("characterId")
    public String characterId;

    @Override
    public String toString() {
        // Null fields print as the word null through string concatenation, so the method does not
        // throw on missing data.
        return "{" +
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
                ", invitedMemberCount='" + invitedMemberCount + '\'' +
                ", inChannel='" + inChannel + '\'' +
                ", blocked='" + blocked + '\'' +
                ", userVoiceMuted='" + userVoiceMuted + '\'' +
                ", userMicOffed='" + userMicOffed + '\'' +
                ", banMic='" + banMic + '\'' +
                ", anonymous='" + anonymous + '\'' +
                ", npUserId='" + npUserId + '\'' +
                ", gameAccountId='" + gameAccountId + '\'' +
                ", serverId='" + serverId + '\'' +
                ", characterId='" + characterId +
                "}";
    }
}
