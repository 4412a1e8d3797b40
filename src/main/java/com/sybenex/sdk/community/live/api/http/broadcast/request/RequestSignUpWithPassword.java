/*
 * Request for password sign-up. It carries the same fields as the password login request but is
 * sent under its own METHOD path.
 */
package com.sybenex.sdk.community.live.api.http.broadcast.request;

import com.sybenex.sdk.community.live.api.request.IBroadcastServerRequest;

import com.google.gson.annotations.SerializedName;

public class RequestSignUpWithPassword extends IBroadcastServerRequest {

    public static final String METHOD = "/login/signUpWithPassword";

    public RequestSignUpWithPassword() {
        super(METHOD);
    }

    @SerializedName("gameCode")
    public String gameCode;

    /**
     * Preset to MOBILE like the login requests; the other fields stay null until set.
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
