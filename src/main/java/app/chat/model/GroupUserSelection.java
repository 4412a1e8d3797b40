/*
 * Gson-mapped per-member selection state that pairs the two user ids with selected, blocked and
 * pushStatus flags. The Boolean fields stay null when the JSON omits them, and toString prints all
 * five for logging.
 */
package app.chat.model;

import com.google.gson.annotations.SerializedName;

public class GroupUserSelection {
    @SerializedName("groupUserId")
    public String groupUserId;
    @SerializedName("gameUserId")
    public String gameUserId;
    @SerializedName("selected")
    public Boolean selected;
    @SerializedName("blocked")
    public Boolean blocked;
    @SerializedName("pushStatus")
    public Boolean pushStatus;

    @Override
    public String toString() {
        return "{" +
                "groupUserId='" + groupUserId + '\'' +
                ", gameUserId='" + gameUserId + '\'' +
                ", selected='" + selected + '\'' +
                ", blocked='" + blocked + '\'' +
                ", pushStatus='" + pushStatus +
                '}';
    }
}
