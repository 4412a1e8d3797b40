/*
 * Request body for the deportUser path; groupUserId and targetGroupUserId are sent as two separate
 * JSON keys.
 */
package app.chat.request;

import com.google.gson.annotations.SerializedName;

public class DeportUserRequest extends ChatRequest {

    public static final String PATH = "/chat/deportUser";

    public DeportUserRequest() {
        super(PATH);
    }

    @SerializedName("groupUserId")
    public String groupUserId;

    @SerializedName("targetGroupUserId")
    public String targetGroupUserId;

}
