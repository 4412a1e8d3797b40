/*
 * One character's profile as returned in a response, with identity keys, display data, timestamps
 * and two flags in addition to BaseResponse's data. Every field is a String or a boxed type, so a
 * key missing from the JSON leaves null. toString lists all fields and then appends BaseResponse's
 * text.
 */
package app.chat.response;

import com.google.gson.annotations.SerializedName;

public class ResponseProfileInfo extends BaseResponse {
    @SerializedName("gameUserId")                public String gameUserId;
    @SerializedName("gameCode")                  public String gameCode;
    @SerializedName("characterName")             public String characterName;
    @SerializedName("profileImageUrl")           public String profileImageUrl;
    @SerializedName("serverName")                public String serverName;
    @SerializedName("dateLastLogout")            public Long dateLastLogout;
    @SerializedName("dateCreated")               public Long dateCreated;
    /**
     * The JSON key getDateNGPGroupCreated differs from the field name, so the field can be renamed
     * freely, but changing the annotation string stops the value from being read; toString still
     * labels it with the JSON key.
     */
    @SerializedName("getDateNGPGroupCreated")    public Long dateNgpGroupCreated;
    @SerializedName("gameName")                  public String gameName;
    @SerializedName("className")                 public String className;
    @SerializedName("intro")                     public String intro;
    @SerializedName("npAccountId")               public String npAccountId;
    @SerializedName("gameAccountId")             public String gameAccountId;
    /**
     * serverId is a String here, while GroupUserInfo keeps it as an Integer.
     */
    @SerializedName("serverId")                  public String serverId;
    @SerializedName("characterId")               public String characterId;
    @SerializedName("guildId")                   public String guildId;
    /**
     * These Boolean flags stay null when absent, and unboxing one in a condition would throw
     * NullPointerException.
     */
    @SerializedName("anonymous")                 public Boolean anonymous;
    @SerializedName("blocked")                   public Boolean blocked;

    @Override
    public String toString() {
        return "ResponseProfileInfo{" +
                "gameUserId=" + gameUserId + '\'' +
                ", gameCode=" + gameCode + '\'' +
                ", characterName=" + characterName + '\'' +
                ", profileImageUrl=" + profileImageUrl + '\'' +
                ", dateLastLogout=" + dateLastLogout + '\'' +
                ", dateCreated=" + dateCreated + '\'' +
                ", getDateNGPGroupCreated=" + dateNgpGroupCreated + '\'' +
                ", gameName=" + gameName + '\'' +
                ", className=" + className + '\'' +
                ", intro=" + intro + '\'' +
                ", npAccountId=" + npAccountId + '\'' +
                ", gameAccountId=" + gameAccountId + '\'' +
                ", serverId=" + serverId + '\'' +
                ", characterId=" + characterId + '\'' +
                ", guildId=" + guildId + '\'' +
                ", anonymous=" + anonymous + '\'' +
                ", blocked=" + blocked +
                '}' + " " + super.toString();
    }
}
