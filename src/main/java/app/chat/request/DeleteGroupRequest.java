/*
 * Request body for the deleteGroup path; its only payload field is the groupUserId.
 */
package app.chat.request;

import com.google.gson.annotations.SerializedName;

public class DeleteGroupRequest extends ChatRequest {

    public static final String PATH = "/chat/deleteGroup";

    public DeleteGroupRequest() {
        super(PATH);
    }

    @SerializedName("groupUserId")
    public String groupUserId;

}
