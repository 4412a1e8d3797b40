/*
 * Maps one chat message from JSON through Gson. Sender and receiver details are held in nested
 * SenderInfo and ReceiverInfo objects, which Gson builds from nested JSON objects under the
 * senderInfo and receiverInfo keys. toString flattens the whole message and calls each nested
 * object's own toString.
 */
package app.chat.model2;

import com.google.gson.annotations.SerializedName;

public class ChatMessage {

    @SerializedName("guid")
    public String guid;

    @SerializedName("channelId")
    public String channelId;

    @SerializedName("groupId")
    public String groupId;

    @SerializedName("userName")
    public String userName;

    @SerializedName("type")
    public String type;

    @SerializedName("subType")
    public String subType;

    @SerializedName("content")
    public String content;

    @SerializedName("attribute")
    public String attribute;

    @SerializedName("optional")
    public String optional;

    /**
     * A Long object keeps dateCreated nullable, and its unit and epoch are whatever the JSON
     * sends, since nothing here converts it.
     */
    @SerializedName("dateCreated")
    public Long dateCreated;

    @SerializedName("seq")
    public Integer seq;

    @SerializedName("senderInfo")
    public SenderInfo senderInfo;

    @SerializedName("receiverInfo")
    public ReceiverInfo receiverInfo;

    @Override
    public String toString() {
        // Nested objects are null-checked before toString is called on them, so a message without
        // senderInfo or receiverInfo prints null instead of throwing.
        return "{" +
                "guid=" + guid + '\'' +
                ", channelId='" + channelId + '\'' +
                ", groupId='" + groupId + '\'' +
                ", userName='" + userName + '\'' +
                ", type='" + type + '\'' +
                ", subType='" + subType + '\'' +
                ", content='" + content + '\'' +
                ", attribute='" + attribute + '\'' +
                ", optional='" + (optional != null ? optional.toString() : "null") + '\'' +
                ", dateCreated='" + dateCreated + '\'' +
                ", seq='" + seq + '\'' +
                ", senderInfo='" + (senderInfo != null ? senderInfo.toString() : "null") + '\'' +
                ", receiverInfo='" + (receiverInfo != null ? receiverInfo.toString() : "null") +
                "}";
    }
}
