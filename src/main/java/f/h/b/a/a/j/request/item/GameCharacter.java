/*
 * Has the same five string keys as CharacterInfo, so one JSON object can be parsed into either
 * class.
 */
package f.h.b.a.a.j.request.item;

import com.google.gson.annotations.SerializedName;

public class GameCharacter {

    @SerializedName("gameCode")
    public String gameCode;

    @SerializedName("serverId")
    public String serverId;

    @SerializedName("characterId")
    public String characterId;

    @SerializedName("gameUserId")
    public String gameUserId;

    @SerializedName("location")
    public String location;

}
