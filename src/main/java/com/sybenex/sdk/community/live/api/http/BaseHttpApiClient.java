/*
 * Shared base for the HTTP API clients: it holds the base URL, its own HttpClient, a Gson instance
 * and the session manager. makeHeader supplies the JSON Content-Type plus an optional
 * Authorization, and subclasses overriding it must call super to keep those entries.
 */
package com.sybenex.sdk.community.live.api.http;

import androidx.annotation.CallSuper;

import com.google.gson.Gson;
import com.sybenex.sdk.community.live.api.LimeSessionManager;
import com.sybenex.sdk.community.utils.gson.GsonUtils;

import java.util.HashMap;
import java.util.Map;

abstract class BaseHttpApiClient {
    private static final String DEFAULT_CONTENT_TYPE = "application/json;charset=utf-8";
    private static final String HEADER_AUTHORIZATION = "Authorization";
    private static final String HEADER_CONTENT_TYPE = "Content-Type";
    private static final String TAG = "BaseHttpApiClient";

    protected String apiUrl;
    protected HttpClient httpClient;
    protected Gson gson = GsonUtils.get().gson();
    protected LimeSessionManager limeSessionManager;

    BaseHttpApiClient(String apiUrl) {
        this.apiUrl = apiUrl;
        httpClient = new HttpClient();
        limeSessionManager = LimeSessionManager.get();
    }

    @CallSuper
    protected Map<String, String> makeHeader(String authorization) {
        Map<String, String> headers = new HashMap<>();
        headers.put(HEADER_CONTENT_TYPE, DEFAULT_CONTENT_TYPE);
        // A null authorization leaves the header out entirely rather than sending an empty value.
        if (authorization != null) {
            headers.put(HEADER_AUTHORIZATION, authorization);
        }
        return headers;
    }
}
