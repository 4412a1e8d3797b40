/*
 * Gson-bound player record, carried by SignalServerInfo.player, with room, role and service
 * identifiers kept as plain strings.
 */
package com.sybenex.sdk.community.live.api.response.model;

import com.google.gson.annotations.SerializedName;
import com.sybenex.sdk.community.live.api.socket.protocol.signal.model.MediaConfig;

public class MediaPlayer {

    @SerializedName("scope")
    public String scope;

    @SerializedName("playerId")
    public String playerId;

    @SerializedName("playerName")
    public String playerName;

    @SerializedName("roomId")
    public String roomId;

    @SerializedName("role")
    public String role;

    @SerializedName("appGroupCode")
    public String appGroupCode;

    @SerializedName("serviceType")
    public String serviceType;

    /**
     * Both mediaRole and mediaStatus deserialize into the same MediaConfig type.
     */
    @SerializedName("mediaRole")
    public MediaConfig mediaRole;

    @SerializedName("mediaStatus")
    public MediaConfig mediaStatus;

    /**
     * Kept as the raw string sent; no time parsing happens here.
     */
    @SerializedName("createTime")
    public String createTime;
}
