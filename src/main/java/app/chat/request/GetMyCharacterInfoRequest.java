/*
 * Request body for the getMyCharacterInfo path, carrying a gameUserId and a gameCode under their
 * serialized keys.
 */
package app.chat.request;

import com.google.gson.annotations.SerializedName;

public class GetMyCharacterInfoRequest extends ChatRequest {

    public static final String PATH = "/chat/getMyCharacterInfo";

    public GetMyCharacterInfoRequest() {
        super(PATH);
    }

    @SerializedName("gameUserId")
    public String gameUserId;
    @SerializedName("gameCode")
    public String gameCode;

}
