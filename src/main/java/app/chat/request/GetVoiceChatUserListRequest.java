/*
 * Request body for the getVoiceChatUserList path with a channelId and a groupUserId, serialized
 * under the same key names.
 */
package app.chat.request;

import com.google.gson.annotations.SerializedName;

public class GetVoiceChatUserListRequest extends ChatRequest {

    public static final String PATH = "/chat/getVoiceChatUserList";

    public GetVoiceChatUserListRequest() {
        super(PATH);
    }

    @SerializedName("channelId")
    public String channelId;

    @SerializedName("groupUserId")
    public String groupUserId;

}
