/*
 * Asks for the details of one game user by gameUserId; unlike RequestGetRoomUserInfo, it sends no
 * room id.
 */
package com.sybenex.sdk.community.live.api.request;

import com.google.gson.annotations.SerializedName;

public class RequestGetGameUserInfo extends IBroadcastServerRequest {

    public static final String METHOD = "/stream/getGameUserInfo";

    @SerializedName("gameUserId")
    public String gameUserId;

    public RequestGetGameUserInfo() {
        super(METHOD);
    }
}
