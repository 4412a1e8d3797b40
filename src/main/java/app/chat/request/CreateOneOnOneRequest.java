/*
 * Request body for opening a one-to-one chat between gameUserId and targetGameUserId, posted to
 * PATH through ChatRequest.
 */
package app.chat.request;

import com.google.gson.annotations.SerializedName;

public class CreateOneOnOneRequest extends ChatRequest {

    public static final String PATH = "/chat/createOneOnOne";

    public CreateOneOnOneRequest() {
        super(PATH);
    }

    @SerializedName("gameUserId")
    public String gameUserId;

    @SerializedName("targetGameUserId")
    public String targetGameUserId;

}
