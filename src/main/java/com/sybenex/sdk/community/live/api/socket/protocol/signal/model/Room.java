/*
 * Gson model of a room with its id, name, app group code, service type, scope and created time.
 */
package com.sybenex.sdk.community.live.api.socket.protocol.signal.model;

import com.google.gson.annotations.SerializedName;

public class Room {

    @SerializedName("room_id")
    public String roomId;

    @SerializedName("room_name")
    public String roomName;

    @SerializedName("app_group_code")
    public String appGroupCode;

    @SerializedName("service_type")
    public String serviceType;

    @SerializedName("scope")
    public String scope;

    /**
     * Kept as the string the server sends; no date parsing is done here.
     */
    @SerializedName("created_time")
    public String createdTime;

}
