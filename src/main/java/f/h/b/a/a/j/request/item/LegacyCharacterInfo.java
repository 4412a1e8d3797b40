/*
 * Marked @Deprecated, so javac warns at each use; unlike CharacterInfo, it carries no gameUserId.
 */
package f.h.b.a.a.j.request.item;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class LegacyCharacterInfo {

    @SerializedName("gameCode")
    public String gameCode;

    @SerializedName("serverId")
    public String serverId;

    @SerializedName("characterId")
    public String characterId;

    @SerializedName("location")
    public String location;

}
