/*
 * Gson model of a player as the server sends it inside events, with its room, role and media
 * settings.
 */
package com.sybenex.sdk.community.live.api.socket.protocol.signal.model;

import com.google.gson.annotations.SerializedName;

public class Player {

    @SerializedName("player_id")
    public String playerId;

    @SerializedName("player_name")
    public String playerName;

    @SerializedName("room_id")
    public String roomId;

    @SerializedName("app_group_code")
    public String appGroupCode;

    @SerializedName("service_type")
    public String serviceType;

    @SerializedName("scope")
    public String scope;

    @SerializedName("role")
    public String role;

    /**
     * Read from media_role; same MediaConfig shape as mediaStatus.
     */
    @SerializedName("media_role")
    public MediaConfig mediaRole;

    @SerializedName("media_status")
    public MediaConfig mediaStatus;

    /**
     * Kept as the raw string the server sends; no date parsing is done here.
     */
    @SerializedName("created_time")
    public String createdTime;

}
