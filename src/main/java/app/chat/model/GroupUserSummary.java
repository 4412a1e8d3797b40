/*
 * Gson-mapped minimal member view with ids, character name and profile image, the subset shared
 * with GroupUserInfo and GroupUserDetail; toString prints all four fields, null ones as "null".
 */
package app.chat.model;

import com.google.gson.annotations.SerializedName;

public class GroupUserSummary {
    @SerializedName("groupUserId")
    public String groupUserId;
    @SerializedName("gameUserId")
    public String gameUserId;
    @SerializedName("characterName")
    public String characterName;
    @SerializedName("profileImageUrl")
    public String profileImageUrl;

    @Override
    public String toString() {
        return "{" +
                "groupUserId='" + groupUserId + '\'' +
                ", gameUserId='" + gameUserId + '\'' +
                ", characterName='" + characterName + '\'' +
                ", profileImageUrl='" + profileImageUrl +
                '}';
    }
}
