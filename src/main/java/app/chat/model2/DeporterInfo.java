/*
 * Carries a character's name, server, profile image URL and game user id as parsed from JSON, and
 * prints them as name='value' pairs; any key absent from the JSON leaves its field null, and
 * toString prints it as null.
 */
package app.chat.model2;

import com.google.gson.annotations.SerializedName;

public class DeporterInfo {
    @SerializedName("characterName")     public String characterName;
    @SerializedName("serverName")        public String serverName;
    @SerializedName("profileImageUrl")   public String profileImageUrl;
    @SerializedName("gameUserId")        public String gameUserId;

    @Override
    public String toString() {
        return "{" +
                "characterName='" + characterName + '\'' +
                ", serverName='" + serverName + '\'' +
                ", profileImageUrl='" + profileImageUrl + '\'' +
                ", gameUserId='" + gameUserId +
                "'}";
    }
}
