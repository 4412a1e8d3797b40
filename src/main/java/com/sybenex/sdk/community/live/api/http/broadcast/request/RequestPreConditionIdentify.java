/*
 * Request for the stream precondition identify endpoint, naming a game, server and character by
 * Gson field names. It is posted under the METHOD path.
 */
package com.sybenex.sdk.community.live.api.http.broadcast.request;

import com.sybenex.sdk.community.live.api.request.IBroadcastServerRequest;

import com.google.gson.annotations.SerializedName;

public class RequestPreConditionIdentify extends IBroadcastServerRequest {

    public static final String METHOD = "/stream/preCondition/identify";

    public RequestPreConditionIdentify() {
        super(METHOD);
    }

    @SerializedName("gameCode")
    public String gameCode;

    @SerializedName("serverId")
    public String serverId;

    @SerializedName("characterId")
    public String characterId;

}
