/*
 * Request body for the deactivateUser path, naming a channelId and a groupUserId that the
 * constructor pairs with PATH.
 */
package app.chat.request;

import com.google.gson.annotations.SerializedName;

public class DeactivateUserRequest extends ChatRequest {

    public static final String PATH = "/chat/deactivateUser";

    public DeactivateUserRequest() {
        super(PATH);
    }

    @SerializedName("channelId")
    public String channelId;

    @SerializedName("groupUserId")
    public String groupUserId;

}
