/*
 * Outgoing chat message for the sendMessage path, addressed by groupUserId and channelId, with
 * type, subType, content, attribute and optional all sent as plain strings.
 */
package app.chat.request;

import com.google.gson.annotations.SerializedName;

public class SendMessageRequest extends ChatRequest {

    public static final String PATH = "/chat/sendMessage";

    public SendMessageRequest() {
        super(PATH);
    }

    /**
     * SendMessageResponse also has a guid field next to seq, so the value set here can be matched
     * against the reply.
     */
    @SerializedName("guid")
    public String guid;

    @SerializedName("groupUserId")
    public String groupUserId;

    @SerializedName("channelId")
    public String channelId;

    @SerializedName("playNcCharId")
    public String playNcCharId;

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

}
