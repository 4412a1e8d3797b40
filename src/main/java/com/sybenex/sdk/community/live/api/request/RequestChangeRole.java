/*
 * Asks the server to set the role of one room user; roomUserId and role are sent as the strings
 * given, with no checking here.
 */
package com.sybenex.sdk.community.live.api.request;

import com.google.gson.annotations.SerializedName;

public class RequestChangeRole extends IBroadcastServerRequest {

    public static final String METHOD = "/stream/changeRole";

    @SerializedName("roomId")
    public String roomId;
    @SerializedName("roomUserId")
    public String roomUserId;
    @SerializedName("role")
    public String role;

    public RequestChangeRole() {
        super(METHOD);
    }
}
