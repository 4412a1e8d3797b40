/*
 * Request body for creating a group chat, sent to the path passed to ChatRequest's constructor.
 * Gson writes each public field under its @SerializedName key, and boxed fields left null are left
 * out of the JSON under Gson's default settings.
 */
package app.chat.request;

import f.h.b.a.a.j.request.item.CharacterInfo;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public class CreateGroupRequest extends ChatRequest {

    public static final String PATH = "/chat/createGroup";

    public CreateGroupRequest() {
        super(PATH);
    }

    @SerializedName("gameCode")
    public String gameCode;

    @SerializedName("gameUserId")
    public String gameUserId;

    @SerializedName("name")
    public String name;

    @SerializedName("groupType")
    public String groupType;

    @SerializedName("profileType")
    public String profileType;

    /**
     * Each invitee is a CharacterInfo, serialized as a nested JSON object in this list.
     */
    @SerializedName("inviteUserInfoList")
    public List<CharacterInfo> inviteUserInfoList;

    @SerializedName("admin")
    public Boolean admin;

    @SerializedName("groupImageUrl")
    public String groupImageUrl;

    @SerializedName("intro")
    public String intro;

    @SerializedName("gameGuildId")
    public String gameGuildId;

    @SerializedName("maxMemberCount")
    public Integer maxMemberCount;

    @SerializedName("gameChannelType")
    public String gameChannelType;
}
