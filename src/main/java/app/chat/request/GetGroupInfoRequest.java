/*
 * Request body for the getGroupInfo path, identifying the group only by its groupUserId.
 */
package app.chat.request;

import com.google.gson.annotations.SerializedName;

public class GetGroupInfoRequest extends ChatRequest {

    public static final String PATH = "/chat/getGroupInfo";

    public GetGroupInfoRequest() {
        super(PATH);
    }

    @SerializedName("groupUserId")
    public String groupUserId;

}
