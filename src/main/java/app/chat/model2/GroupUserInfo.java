/*
 * Describes one member of a group as parsed from JSON: the character's identity and profile, role,
 * join and logout times, an invited flag, and three deporter fields holding another character's
 * name, server and profile image. Boxed types leave missing keys null. toString lists every field
 * for logging.
 */
package app.chat.model2;

import com.google.gson.annotations.SerializedName;

public class GroupUserInfo {
    @SerializedName("groupUserId")               public String groupUserId;
    @SerializedName("gameCode")                  public String gameCode;
    @SerializedName("gameUserId")                public String gameUserId;
    @SerializedName("characterName")             public String characterName;
    @SerializedName("serverName")                public String serverName;
    @SerializedName("profileImageUrl")           public String profileImageUrl;
    @SerializedName("intro")                     public String intro;
    @SerializedName("className")                 public String className;
    @SerializedName("groupUserRole")             public String groupUserRole;
    /**
     * Timestamps are Long values copied from the JSON as given; no unit conversion happens here.
     */
    @SerializedName("dateLastLogout")            public Long dateLastLogout;
    @SerializedName("dateJoined")                public Long dateJoined;
    @SerializedName("invited")                   public Boolean invited;
    @SerializedName("deporterProfileImageUrl")   public String deporterProfileImageUrl;
    @SerializedName("deporterCharacterName")     public String deporterCharacterName;
    @SerializedName("deporterServerName")        public String deporterServerName;
    @SerializedName("npUserId")                  public String npUserId;
    @SerializedName("gameAccountId")             public String gameAccountId;
    /**
     * serverId is an Integer in this class, while CharacterInfo and ResponseProfileInfo keep
     * serverId as a String, so moving a value between them needs an explicit conversion.
     */
    @SerializedName("serverId")                  public Integer serverId;
    @SerializedName("characterId")               public String characterId;

    @Override
    public String toString() {
        // Prints the fields in declaration order; a null Long or Integer renders as null through
        // concatenation.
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
                ", deporterProfileImageUrl='" + deporterProfileImageUrl + '\'' +
                ", deporterCharacterName='" + deporterCharacterName + '\'' +
                ", deporterServerName='" + deporterServerName + '\'' +
                ", npUserId='" + npUserId + '\'' +
                ", gameAccountId='" + gameAccountId + '\'' +
                ", serverId='" + serverId + '\'' +
                ", characterId='" + characterId +
                '}';
    }
}
