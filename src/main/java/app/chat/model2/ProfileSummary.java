/*
 * A character profile summary as Gson reads it, with identity keys, display text, a theme colour,
 * a tag and two image URLs of different sizes. All eleven fields are Strings, and Gson accepts a
 * JSON number for a String field and keeps its text. A key missing from the JSON leaves its field
 * null.
 */
package app.chat.model2;

import com.google.gson.annotations.SerializedName;

public class ProfileSummary {
    @SerializedName("characterId")           public String characterId;
    @SerializedName("gameCode")              public String gameCode;
    @SerializedName("npGameAccountId")       public String npGameAccountId;
    @SerializedName("characterName")         public String characterName;
    @SerializedName("serverName")            public String serverName;
    @SerializedName("gameUserId")            public String gameUserId;
    @SerializedName("userThemeColor")        public String userThemeColor;
    @SerializedName("intro")                 public String intro;
    /**
     * The two image sizes arrive as separate URLs, and this class has no single profileImageUrl
     * field like the other models.
     */
    @SerializedName("profileImageUrlSmall")  public String profileImageUrlSmall;
    @SerializedName("profileImageUrlLarge")  public String profileImageUrlLarge;
    @SerializedName("tag")                   public String tag;

    @Override
    public String toString() {
        // Prints all eleven fields in declaration order, with null values shown as null.
        return "{" +
                "characterId='" + characterId + '\'' +
                ", gameCode='" + gameCode + '\'' +
                ", npGameAccountId='" + npGameAccountId + '\'' +
                ", characterName='" + characterName + '\'' +
                ", serverName='" + serverName + '\'' +
                ", gameUserId='" + gameUserId + '\'' +
                ", userThemeColor='" + userThemeColor + '\'' +
                ", intro='" + intro + '\'' +
                ", profileImageUrlSmall='" + profileImageUrlSmall + '\'' +
                ", profileImageUrlLarge='" + profileImageUrlLarge + '\'' +
                ", tag='" + tag +
                '}';
    }
}
