/*
 * Result of a role change, giving the room id, room user id and role as strings.
 */
package com.sybenex.sdk.community.live.api.response;

import com.google.gson.annotations.SerializedName;

public class ResponseChangeRole extends IBroadcastServerResponse {

    @SerializedName("roomId")
    public String roomId;

    @SerializedName("roomUserId")
    public String roomUserId;

    @SerializedName("role")
    public String role;

}
