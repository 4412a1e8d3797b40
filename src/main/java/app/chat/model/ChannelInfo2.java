/*
 * Gson-mapped record of one chat channel: its group, name, flags, latest message and read
 * position, and GroupInfo holds a list of these. Each @SerializedName key equals its field name,
 * so renaming a field keeps the JSON key, but editing an annotation changes which key fills the
 * field. toString prints every field, in its own order, for logging.
 */
package app.chat.model;

import com.google.gson.annotations.SerializedName;

public class ChannelInfo2 {
    @SerializedName("groupId")
    public String groupId;
    @SerializedName("channelId")
    public String channelId;
    @SerializedName("channelType")
    public String channelType;
    @SerializedName("name")
    public String name;
    @SerializedName("description")
    public String description;
    /**
     * Boxed Boolean and numeric fields stay null when the JSON omits the key, so callers must
     * null-check before unboxing.
     */
    @SerializedName("pushStatus")
    public Boolean pushStatus;
    @SerializedName("inVoiceChat")
    public Boolean inVoiceChat;
    @SerializedName("security")
    public Boolean security;
    @SerializedName("lastMessageContent")
    public String lastMessageContent;
    @SerializedName("lastMessageOccurred")
    public Long lastMessageOccurred;
    @SerializedName("lastMessageGuid")
    public String lastMessageGuid;
    /**
     * lastMessageSeq is Integer while lastMessageOccurred is Long, so a JSON number beyond int
     * range fails to parse into this field.
     */
    @SerializedName("lastMessageSeq")
    public Integer lastMessageSeq;
    @SerializedName("lastMessageAttribute")
    public String lastMessageAttribute;
    @SerializedName("lastMessageType")
    public String lastMessageType;
    @SerializedName("lastMessageSubType")
    public String lastMessageSubType;
    @SerializedName("userReadableMinMessageSeq")
    public Integer userReadableMinMessageSeq;
    @SerializedName("userLastReadMessageGuid")
    public String userLastReadMessageGuid;
    @SerializedName("userLastReadMessageSeq")
    public Integer userLastReadMessageSeq;
    @SerializedName("unreadMessageCount")
    public Integer unreadMessageCount;
    @SerializedName("position")
    public Integer position;

    @Override
    public String toString() {
        // Builds the text by concatenation, so null fields print as "null" instead of throwing.
        // The field order here differs from the declaration order, and the output opens with a
        // bare brace without the class name.
        return "{" +
                "groupId='" + groupId + '\'' +
                ", pushStatus='" + pushStatus + '\'' +
                ", lastMessageSeq=" + lastMessageSeq +
                "', lastMessageGuid=" + lastMessageGuid +
                ", userLastReadMessageSeq=" + userLastReadMessageSeq +
                "', userLastReadMessageGuid=" + userLastReadMessageGuid +
                "', userReadableMinMessageSeq=" + userReadableMinMessageSeq +
                "', unreadMessageCount=" + unreadMessageCount +
                ", channelId='" + channelId + '\'' +
                ", channelType='" + channelType + '\'' +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", inVoiceChat='" + inVoiceChat + '\'' +
                ", security='" + security + '\'' +
                ", lastMessageContent=" + lastMessageContent +
                "', lastMessageOccurred=" + lastMessageOccurred +
                "', lastMessageAttribute=" + lastMessageAttribute +
                "', lastMessageType=" + lastMessageType +
                "', lastMessageSubType=" + lastMessageSubType +
                "', position='" + position +
                "}";
    }
}
