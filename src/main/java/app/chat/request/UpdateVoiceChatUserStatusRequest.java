/*
 * Request body for the updateVoiceChatUserStatus path, setting a member's mic state in one
 * channel.
 */
package app.chat.request;

import com.google.gson.annotations.SerializedName;

public class UpdateVoiceChatUserStatusRequest extends ChatRequest {

    public static final String PATH = "/chat/updateVoiceChatUserStatus";

    public UpdateVoiceChatUserStatusRequest() {
        super(PATH);
    }

    @SerializedName("groupUserId")
    public String groupUserId;

    /**
     * Boxed Boolean, so null is a third state apart from true and false.
     */
    @SerializedName("micOffed")
    public Boolean micOffed;

    @SerializedName("channelId")
    public String channelId;

}
