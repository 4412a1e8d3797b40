/*
 * Request for username and password login, with game code, location, language and device id under
 * their Gson names. The constructor passes METHOD to the base class as the request path.
 */
package com.sybenex.sdk.community.live.api.http.broadcast.request;

import com.sybenex.sdk.community.live.api.request.IBroadcastServerRequest;

import com.google.gson.annotations.SerializedName;

public class RequestLoginWithPassword extends IBroadcastServerRequest {

    public static final String METHOD = "/login/loginWithPassword";

    public RequestLoginWithPassword() {
        super(METHOD);
    }

    @SerializedName("gameCode")
    public String gameCode;

    /**
     * Preset to MOBILE; the other fields stay null until the caller fills them.
     */
    @SerializedName("clientType")
    public String clientType = "MOBILE";

    @SerializedName("username")
    public String username;

    @SerializedName("password")
    public String password;

    @SerializedName("location")
    public String location;

    @SerializedName("language")
    public String language;

    @SerializedName("deviceId")
    public String deviceId;
}
