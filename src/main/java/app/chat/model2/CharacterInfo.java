/*
 * Holds one game character as Gson reads it from JSON, each field bound to the key named in its
 * @SerializedName, and prints it back as a brace-wrapped list of name='value' pairs for logging.
 * Boxed types let a key missing from the JSON stay null rather than turning into zero or false.
 * The three nested objects (ItemInfo, Zone, IdName) are parsed from their own JSON objects and
 * printed through their own toString.
 */
package app.chat.model2;

import com.google.gson.annotations.SerializedName;

public class CharacterInfo {
    @SerializedName("characterId")       public String characterId;
    @SerializedName("gameCode")          public String gameCode;
    @SerializedName("npAccountId")       public String npAccountId;
    @SerializedName("gameAccountId")     public String gameAccountId;
    @SerializedName("characterName")     public String characterName;
    @SerializedName("serverId")          public String serverId;
    @SerializedName("serverName")        public String serverName;
    @SerializedName("gameUserId")        public String gameUserId;
    @SerializedName("profileImageUrl")   public String profileImageUrl;
    @SerializedName("classId")           public String classId;
    @SerializedName("className")         public String className;
    @SerializedName("intro")             public String intro;
    /**
     * Boxed Boolean and Integer fields stay null when the JSON lacks the key, so callers must
     * check for null before unboxing; auto-unboxing a null throws NullPointerException.
     */
    @SerializedName("selected")          public Boolean selected;
    @SerializedName("unreadMessageCount")public Integer unreadMessageCount;
    @SerializedName("anonymous")         public Boolean anonymous;
    @SerializedName("guildId")           public String guildId;
    @SerializedName("level")             public Integer level;
    /**
     * The adena amount is kept as a String, not a number, so it is stored and printed exactly as
     * the JSON gives it.
     */
    @SerializedName("adena")             public String adena;
    @SerializedName("experiencePercentage") public Float experiencePercentage;
    /**
     * Nested JSON objects; each is null when its key is absent.
     */
    @SerializedName("agathion")          public ItemInfo agathion;
    @SerializedName("zone")              public Zone zone;
    @SerializedName("map")               public IdName map;

    @Override
    public String toString() {
        // A null nested object prints as the word null, which is the same text plain string
        // concatenation would produce for it.
        return "{" +
                "characterId='" + characterId + '\'' +
                ", gameCode='" + gameCode + '\'' +
                ", npAccountId='" + npAccountId + '\'' +
                ", gameAccountId='" + gameAccountId + '\'' +
                ", characterName='" + characterName + '\'' +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", gameUserId='" + gameUserId + '\'' +
                ", profileImageUrl='" + profileImageUrl + '\'' +
                ", classId='" + classId + '\'' +
                ", className='" + className + '\'' +
                ", intro='" + intro + '\'' +
                ", selected='" + selected + '\'' +
                ", unreadMessageCount='" + unreadMessageCount + '\'' +
                ", anonymous='" + anonymous + '\'' +
                ", guildId='" + guildId + '\'' +
                ", level='" + level + '\'' +
                ", adena='" + adena + '\'' +
                ", experiencePercentage='" + experiencePercentage + '\'' +
                ", agathion='" + (agathion == null ? "null" : agathion.toString()) + '\'' +
                ", zone='" + (zone == null ? "null" : zone.toString()) + '\'' +
                ", map='" + (map != null ? map.toString() : "null") +
                '}';
    }
}
