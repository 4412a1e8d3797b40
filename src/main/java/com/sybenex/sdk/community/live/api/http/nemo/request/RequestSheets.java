/*
 * Query body for the sheets endpoint, filtered by apps, services and locale; getUrl appends the
 * fixed path to the caller's base, so base "B" gives "B/sheets".
 */
package com.sybenex.sdk.community.live.api.http.nemo.request;

import com.google.gson.annotations.SerializedName;

public class RequestSheets extends INemoApiRequest {

    static final String URI = "/sheets";

    @SerializedName("apps")
    public String apps;
    @SerializedName("services")
    public String services;
    @SerializedName("locale")
    public String locale;

    /**
     * Passes URI up so the base class holds the same path getUri returns.
     */
    public RequestSheets() {
        super(URI);
    }

    @Override
    public String getUrl(String baseUrl) {
        return baseUrl + getUri();
    }

    @Override
    public String getUri() {
        return URI;
    }
}
