/*
 * Request body for the deleteChannel path, carrying a channelId and a groupUserId under their
 * @SerializedName keys.
 */
package app.chat.request;

import com.google.gson.annotations.SerializedName;

public class DeleteChannelRequest extends ChatRequest {

    public static final String PATH = "/chat/deleteChannel";

    public DeleteChannelRequest() {
        super(PATH);
    }

    @SerializedName("channelId")
    public String channelId;

    @SerializedName("groupUserId")
    public String groupUserId;

}
