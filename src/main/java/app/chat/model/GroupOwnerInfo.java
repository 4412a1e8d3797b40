/*
 * Gson-mapped summary of a group's owner, nested in GroupInfo as ownerInfo; toString prints its
 * three fields for logging, null ones as "null".
 */
package app.chat.model;

import com.google.gson.annotations.SerializedName;

public class GroupOwnerInfo {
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
                '}';
    }
}
