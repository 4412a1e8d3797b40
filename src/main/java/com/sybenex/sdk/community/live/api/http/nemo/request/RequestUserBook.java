/*
 * Query body for the userBook endpoint, carrying apps, services and format.
 */
package com.sybenex.sdk.community.live.api.http.nemo.request;

import com.google.gson.annotations.SerializedName;

public class RequestUserBook extends INemoApiRequest {

    static final String URI = "/userBook";

    @SerializedName("apps")
    public String apps;

    @SerializedName("services")
    public String services;

    @SerializedName("format")
    public String format;

    public RequestUserBook() {
        super(URI);
    }

    @Override
    public String getUrl(String baseUrl) {
        // Returns a template rather than a ready address: base "B" yields "B/userBook/%s", and the
        // caller must fill the %s, for example with String.format, before sending.
        return baseUrl + getUri() +"/%s";
    }

    @Override
    public String getUri() {
        return URI;
    }
}
