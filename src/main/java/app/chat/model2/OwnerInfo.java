/*
 * Holds the group owner's id, image URL and character name from the ownerInfo object that
 * GroupInfo reads through Gson. toString prints the three fields, showing null ones as null.
 */
package app.chat.model2;

import com.google.gson.annotations.SerializedName;

/**
 * 그룹 소유자 정보
 */
public class OwnerInfo {

    @SerializedName("groupUserId")
    public String groupUserId;

    @SerializedName("profileImageUrl")
    public String profileImageUrl;

    @SerializedName("characterName")
    public String characterName;

    @Override
    public String toString() {
        return "{" +
                "groupUserId='" + groupUserId + '\'' +
                ", profileImageUrl='" + profileImageUrl + '\'' +
                ", characterName='" + characterName +
                "}";
    }
}
