/*
 * Request body for the readAllMessages path; the group is named only by groupUserId.
 */
package app.chat.request;

import com.google.gson.annotations.SerializedName;

public class ReadAllMessagesRequest extends ChatRequest {

    public static final String PATH = "/chat/readAllMessages";

    public ReadAllMessagesRequest() {
        super(PATH);
    }

    @SerializedName("groupUserId")
    public String groupUserId;

}
