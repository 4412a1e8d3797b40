/*
 * Paged list request for the getDeportedUserList path, keyed by groupUserId.
 */
package app.chat.request;

import com.google.gson.annotations.SerializedName;

public class GetDeportedUserListRequest extends ChatRequest {

    public static final String PATH = "/chat/getDeportedUserList";

    public GetDeportedUserListRequest() {
        super(PATH);
    }

    @SerializedName("groupUserId")
    public String groupUserId;

    /**
     * Both paging fields are nullable and may be left unset.
     */
    @SerializedName("cursor")
    public String cursor;

    @SerializedName("maxListCount")
    public Integer maxListCount;

}
