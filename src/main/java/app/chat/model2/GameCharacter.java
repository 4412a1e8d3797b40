/*
 * Describes one game character as sent in JSON. It holds identity keys for the game, account,
 * server, character and guild, along with display data and timestamps. Gson fills every field from
 * the key named in its @SerializedName. toString lists every field and then appends Object's
 * default text.
 */
package app.chat.model2;

import com.google.gson.annotations.SerializedName;

/**
 * 게임 캐릭터 정보
 */
public class GameCharacter {

    @SerializedName("gameUserId")
    public String gameUserId;

    @SerializedName("gameCode")
    public String gameCode;

    @SerializedName("characterName")
    public String characterName;

    @SerializedName("profileImageUrl")
    public String profileImageUrl;

    @SerializedName("serverName")
    public String serverName;

    /**
     * Both timestamp fields are Long objects, so an absent key leaves null rather than zero.
     */
    @SerializedName("dateLastLogout")
    public Long dateLastLogout;

    @SerializedName("dateCreated")
    public Long dateCreated;

    /**
     * The annotation fixes the JSON key, get prefix included, so the field can be renamed without
     * changing what Gson reads.
     */
    @SerializedName("getDateNGPGroupCreated")
    public Long getDateNGPGroupCreated;

    @SerializedName("gameName")
    public String gameName;

    @SerializedName("className")
    public String className;

    @SerializedName("intro")
    public String intro;

    @SerializedName("npAccountId")
    public String npAccountId;

    @SerializedName("gameAccountId")
    public String gameAccountId;

    @SerializedName("serverId")
    public String serverId;

    @SerializedName("characterId")
    public String characterId;

    @SerializedName("guildId")
    public String guildId;

    /**
     * These Boolean objects keep three states: true, false, and null when the key is missing.
     */
    @SerializedName("anonymous")
    public Boolean anonymous;

    @SerializedName("blocked")
    public Boolean blocked;

    @Override
    public String toString() {
        // The trailing super.toString() adds Object's class name, an @ sign and the hex hash code
        // after the closing brace.
        return "{" +
                "gameUserId=" + gameUserId + '\'' +
                ", gameCode=" +gameCode + '\'' +
                ", characterName=" +characterName + '\'' +
                ", profileImageUrl=" +profileImageUrl + '\'' +
                ", serverName=" +serverName + '\'' +
                ", dateLastLogout=" +dateLastLogout + '\'' +
                ", dateCreated=" +dateCreated + '\'' +
                ", getDateNGPGroupCreated=" +getDateNGPGroupCreated + '\'' +
                ", gameName=" +gameName + '\'' +
                ", className=" +className + '\'' +
                ", intro=" +intro + '\'' +
                ", npAccountId=" +npAccountId + '\'' +
                ", gameAccountId=" +gameAccountId + '\'' +
                ", serverId=" +serverId + '\'' +
                ", characterId=" +characterId + '\'' +
                ", guildId=" +guildId + '\'' +
                ", anonymous=" +anonymous + '\'' +
                ", blocked=" +blocked + '\'' +
                "} " + super.toString();
    }
}
