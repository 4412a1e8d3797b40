/*
 * Request for the login-with-NpToken endpoint, carrying game, server, character, device and locale
 * values under their Gson names. The constructor hands METHOD to the base class as the request
 * path.
 */
package com.sybenex.sdk.community.live.api.http.broadcast.request;

import com.sybenex.sdk.community.live.api.request.IBroadcastServerRequest;

import com.google.gson.annotations.SerializedName;

public class RequestLoginWithNpToken extends IBroadcastServerRequest {

    public static final String METHOD = "/login/loginWithNpToken";

    public RequestLoginWithNpToken() {
        super(METHOD);
    }

    @SerializedName("gameCode")
    public String gameCode;

    @SerializedName("serverId")
    public String serverId;

    @SerializedName("characterId")
    public String characterId;

    /**
     * Preset to MOBILE, while the other fields stay null until the caller sets them.
     */
    @SerializedName("clientType")
    public String clientType = "MOBILE";

    @SerializedName("deviceId")
    public String deviceId;

    @SerializedName("locale")
    public String locale;
}
