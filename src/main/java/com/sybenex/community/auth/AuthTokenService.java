package com.sybenex.community.auth;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import retrofit2.http.POST;

/**
 * The body and access token go to the service factory, not to this method.
 */
public interface AuthTokenService {

    @POST("/sessions/v1.0/authn_token")
    Observable<JsonObject> requestAuthToken();
}
