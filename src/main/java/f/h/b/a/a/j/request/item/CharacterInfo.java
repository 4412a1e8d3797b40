/*
 * Identifies one game character by gameCode, gameUserId, serverId and characterId, plus a
 * location; CreateGroupRequest sends a list of these in inviteUserInfoList.
 */
package f.h.b.a.a.j.request.item;

import com.google.gson.annotations.SerializedName;

public class CharacterInfo {

    @SerializedName("gameCode")
    public String gameCode;

    @SerializedName("gameUserId")
    public String gameUserId;

    @SerializedName("serverId")
    public String serverId;

    @SerializedName("characterId")
    public String characterId;

    @SerializedName("location")
    public String location;

}
