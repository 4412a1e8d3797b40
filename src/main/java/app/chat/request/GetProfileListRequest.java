/*
 * Request body for the getProfileList path, filtering by gameCode and groupId, both sent as
 * strings.
 */
package app.chat.request;

import com.google.gson.annotations.SerializedName;

public class GetProfileListRequest extends ChatRequest {

    public static final String PATH = "/chat/getProfileList";

    public GetProfileListRequest() {
        super(PATH);
    }

    @SerializedName("gameCode")
    public String gameCode;

    @SerializedName("groupId")
    public String groupId;
}
