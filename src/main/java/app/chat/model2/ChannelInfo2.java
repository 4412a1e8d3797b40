/*
 * Holds one channel's state as read from JSON by Gson: each @SerializedName ties a public field to
 * the JSON key of the same spelling, and toString renders every field for display or logging.
 */
package app.chat.model2;

import com.google.gson.annotations.SerializedName;

public class ChannelInfo2 {

    @SerializedName("channelId")
    public String channelId;

    @SerializedName("channelType")
    public String channelType;

    /**
     * The Integer fields here and below are boxed, so a key missing from the JSON stays null,
     * which is distinct from a zero that was actually sent.
     */
    @SerializedName("unreadMessageCount")
    public Integer unreadMessageCount;

    @SerializedName("userLastReadMessageGuid")
    public String userLastReadMessageGuid;

    @SerializedName("userLastReadMessageSeq")
    public Integer userLastReadMessageSeq;

    @SerializedName("userReadableMinMessageSeq")
    public Integer userReadableMinMessageSeq;

    @SerializedName("pushStatus")
    public Boolean pushStatus;

    @SerializedName("lastMessageGuid")
    public String lastMessageGuid;

    @SerializedName("lastMessageSeq")
    public Integer lastMessageSeq;

    @Override
    public String toString() {
        // Each null field prints as the text null, because string concatenation turns a null
        // reference into that word instead of throwing.
        return "{" +
                "channelId='" + channelId + '\'' +
                ", channelType='" + channelType + '\'' +
                ", unreadMessageCount='" + unreadMessageCount + '\'' +
                ", userLastReadMessageGuid='" + userLastReadMessageGuid + '\'' +
                ", userLastReadMessageSeq='" + userLastReadMessageSeq + '\'' +
                ", userReadableMinMessageSeq='" + userReadableMinMessageSeq + '\'' +
                ", pushStatus='" + pushStatus + '\'' +
                ", lastMessageGuid='" + lastMessageGuid + '\'' +
                ", lastMessageSeq='" + lastMessageSeq +
                "}";
    }
}
