/*
 * Holds the receiving member's ids and two flags from the receiverInfo object nested in
 * ChatMessage, filled by Gson.
 */
package app.chat.model2;

import com.google.gson.annotations.SerializedName;

public class ReceiverInfo {

    @SerializedName("groupUserId")
    public String groupUserId;

    @SerializedName("gameUserId")
    public String gameUserId;

    @SerializedName("accountId")
    public String accountId;

    /**
     * selected and blocked are Boolean objects, so each can be true, false, or null when its key
     * is missing.
     */
    @SerializedName("selected")
    public Boolean selected;

    @SerializedName("blocked")
    public Boolean blocked;

    @Override
    public String toString() {
        return "{" +
                "groupUserId='" + groupUserId + '\'' +
                ", gameUserId='" + gameUserId + '\'' +
                ", accountId='" + accountId + '\'' +
                ", selected='" + selected + '\'' +
                ", blocked='" + blocked +
                "}";
    }
}
