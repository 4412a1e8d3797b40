/*
 * Holds the sending member's group and game ids and display data from the senderInfo object nested
 * in ChatMessage. Gson fills the fields by their @SerializedName keys, and toString prints all
 * four.
 */
package app.chat.model2;

import com.google.gson.annotations.SerializedName;

public class SenderInfo {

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
                "}";
    }
}
