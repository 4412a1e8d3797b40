/*
 * Asks the server to close the room named by roomId, which is the only field it sends.
 */
package com.sybenex.sdk.community.live.api.request;

import com.google.gson.annotations.SerializedName;

public class RequestCloseRoom extends IBroadcastServerRequest {

    public static final String METHOD = "/stream/closeRoom";

    @SerializedName("roomId")
    public String roomId;

    public RequestCloseRoom() {
        super(METHOD);
    }
}
