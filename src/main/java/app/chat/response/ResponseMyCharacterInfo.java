/*
 * Holds one character's profile from a reply, parsed by Gson: account and server ids, name, class,
 * intro, flags, level, currency text, experience, and nested item, zone and map objects. Every
 * field is a reference type, so any key the reply omits stays null. toString wraps each value in
 * single quotes for logging and ends at the closing brace, with no base response text appended.
 */
package app.chat.response;

import app.chat.model2.IdName;
import app.chat.model2.ItemInfo;
import app.chat.model2.Zone;
import com.google.gson.annotations.SerializedName;

public class ResponseMyCharacterInfo extends BaseResponse {
    @SerializedName("characterId") public String characterId;
    @SerializedName("gameCode") public String gameCode;
    @SerializedName("npAccountId") public String npAccountId;
    @SerializedName("gameAccountId") public String gameAccountId;
    @SerializedName("characterName") public String characterName;
    @SerializedName("serverId") public String serverId;
    @SerializedName("serverName") public String serverName;
    @SerializedName("gameUserId") public String gameUserId;
    @SerializedName("profileImageUrl") public String profileImageUrl;
    @SerializedName("classId") public String classId;
    @SerializedName("className") public String className;
    @SerializedName("intro") public String intro;
    /**
     * Boolean with three states: true, false, or null when absent.
     */
    @SerializedName("selected") public Boolean selected;
    /**
     * Boxed count; null when missing, so check it before unboxing.
     */
    @SerializedName("unreadMessageCount") public Integer unreadMessageCount;
    @SerializedName("anonymous") public Boolean anonymous;
    @SerializedName("guildId") public String guildId;
    /**
     * Integer rather than int, so a missing level is null, not 0.
     */
    @SerializedName("level") public Integer level;
    /**
     * Kept as text, so this class does no numeric parsing or range checking on it.
     */
    @SerializedName("adena") public String adena;
    /**
     * A boxed Float holding the raw JSON number; this class does no scaling or rounding.
     */
    @SerializedName("experiencePercentage") public Float experiencePercentage;
    /**
     * A nested object Gson builds from the JSON object under this key, or null.
     */
    @SerializedName("agathion") public ItemInfo agathion;
    @SerializedName("zone") public Zone zone;
    @SerializedName("map") public IdName map;
    @SerializedName("rankName") public String rankName;

    @Override
    public String toString() {
        // Each value is quoted: level 5 prints level='5', and a null level prints level='null'.
        // Null nested objects print as the word null instead of throwing.
        return "ResponseMyCharacterInfo{" +
                "characterId='" + characterId + '\''
                + ", gameCode='" + gameCode + '\''
                + ", npAccountId='" + npAccountId + '\''
                + ", gameAccountId='" + gameAccountId + '\''
                + ", characterName='" + characterName + '\''
                + ", serverId='" + serverId + '\''
                + ", serverName='" + serverName + '\''
                + ", gameUserId='" + gameUserId + '\''
                + ", profileImageUrl='" + profileImageUrl + '\''
                + ", classId='" + classId + '\''
                + ", className='" + className + '\''
                + ", intro='" + intro + '\''
                + ", selected='" + selected + '\''
                + ", unreadMessageCount='" + unreadMessageCount + '\''
                + ", anonymous='" + anonymous + '\''
                + ", guildId='" + guildId + '\''
                + ", level='" + level + '\''
                + ", adena='" + adena + '\''
                + ", experiencePercentage='" + experiencePercentage + '\''
                + ", agathion='" + (agathion == null ? "null" : agathion.toString()) + '\''
                + ", zone='" + (zone == null ? "null" : zone.toString()) + '\''
                + ", map='" + (map == null ? "null" : map.toString())
                + '}';
    }
}
