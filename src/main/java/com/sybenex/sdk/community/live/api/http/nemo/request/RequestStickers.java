/*
 * Query body for the stickers endpoint, narrowed by sheetId; getUrl appends the fixed path to the
 * base, so base "B" gives "B/stickers".
 */
package com.sybenex.sdk.community.live.api.http.nemo.request;

import com.google.gson.annotations.SerializedName;

public class RequestStickers extends INemoApiRequest {

    static final String URI = "/stickers";

    @SerializedName("sheetId")
    public String sheetId;
    @SerializedName("format")
    public String format;
    /**
     * Boxed Integer, so size can stay null instead of being sent as 0.
     */
    @SerializedName("size")
    public Integer size;
    @SerializedName("sort")
    public String sort;
    @SerializedName("locale")
    public String locale;

    public RequestStickers() {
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
