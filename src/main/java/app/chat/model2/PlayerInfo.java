/*
 * Describes one player in a media room as read from JSON by Gson. It includes two nested objects,
 * MediaRole and MediaStatus, built from the mediaRole and mediaStatus keys. SignalingSession holds
 * one of these under player.
 */
package app.chat.model2;

import com.google.gson.annotations.SerializedName;

public class PlayerInfo {

    @SerializedName("serviceType")
    public String serviceType;

    @SerializedName("appGroupCode")
    public String appGroupCode;

    @SerializedName("scope")
    public String scope;

    @SerializedName("roomId")
    public String roomId;

    @SerializedName("playerId")
    public String playerId;

    @SerializedName("playerName")
    public String playerName;

    @SerializedName("role")
    public String role;

    @SerializedName("mediaRole")
    public MediaRole mediaRole;

    @SerializedName("mediaStatus")
    public MediaStatus mediaStatus;

    /**
     * createdTime is a Long object and stays null if the JSON omits it.
     */
    @SerializedName("createdTime")
    public Long createdTime;

    @Override
    public String toString() {
        // Nested objects are checked for null before their toString is called, so a player without
        // media data prints null for them.
        return "{" +
                "serviceType=" + serviceType + '\'' +
                ", appGroupCode='" + appGroupCode + '\'' +
                ", scope='" + scope + '\'' +
                ", roomId='" + roomId + '\'' +
                ", playerId='" + playerId + '\'' +
                ", playerName='" + playerName + '\'' +
                ", role='" + role + '\'' +
                ", mediaRole='" + (mediaRole != null ? mediaRole.toString() : "null") + '\'' +
                ", mediaStatus='" + (mediaStatus != null ? mediaStatus.toString() : "null") + '\'' +
                ", createdTime='" + createdTime +
                "}";
    }
}
