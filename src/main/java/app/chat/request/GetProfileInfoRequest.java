/*
 * Profile lookup for the getProfileInfo path. It holds game-side identifiers (gameUserId,
 * gameCode, serverId, characterId, targetGameUserId) and group-side ones (groupUserId,
 * targetGroupUserId), all optional strings.
 */
package app.chat.request;

import com.google.gson.annotations.SerializedName;

public class GetProfileInfoRequest extends ChatRequest {

    public static final String PATH = "/chat/getProfileInfo";

    public GetProfileInfoRequest() {
        super(PATH);
    }

    /**
     * type is sent as given; nothing in this class ties it to which identifier fields are filled.
     */
    @SerializedName("type")
    public String type;

    @SerializedName("gameUserId")
    public String gameUserId;

    @SerializedName("gameCode")
    public String gameCode;

    @SerializedName("serverId")
    public String serverId;

    @SerializedName("characterId")
    public String characterId;

    @SerializedName("targetGameUserId")
    public String targetGameUserId;

    @SerializedName("groupUserId")
    public String groupUserId;

    @SerializedName("targetGroupUserId")
    public String targetGroupUserId;
}
