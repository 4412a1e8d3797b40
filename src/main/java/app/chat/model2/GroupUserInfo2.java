/*
 * Holds a member's group identity and game character display data from one nested JSON object,
 * which Gson binds through @SerializedName. GroupInfo keeps one of these in its groupUserInfo
 * field.
 */
package app.chat.model2;

import com.google.gson.annotations.SerializedName;

public class GroupUserInfo2 {

    @SerializedName("groupUserId")
    public String groupUserId;

    @SerializedName("gameUserId")
    public String gameUserId;

    @SerializedName("profileImageUrl")
    public String profileImageUrl;

    @SerializedName("characterName")
    public String characterName;

    @SerializedName("serverName")
    public String serverName;

    @SerializedName("gameCode")
    public String gameCode;

    @SerializedName("groupUserRole")
    public String groupUserRole;

    @Override
    public String toString() {
        // Fields print in an order that differs from their declaration, with profileImageUrl after
        // serverName, and null fields show as null.
        return "{" +
                "groupUserId='" + groupUserId + '\'' +
                ", gameUserId='" + gameUserId + '\'' +
                ", characterName='" + characterName + '\'' +
                ", serverName='" + serverName + '\'' +
                ", profileImageUrl='" + profileImageUrl + '\'' +
                ", gameCode='" + gameCode + '\'' +
                ", groupUserRole='" + groupUserRole +
                "}";
    }
}
