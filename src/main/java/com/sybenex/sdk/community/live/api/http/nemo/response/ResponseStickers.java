/*
 * Reply to the stickers request: paging numbers sit in page, and the sticker list is nested under
 * the "_embedded" key, which _Embedded mirrors.
 */
package com.sybenex.sdk.community.live.api.http.nemo.response;

import com.sybenex.sdk.community.live.api.http.nemo.response.model.Page;
import com.sybenex.sdk.community.live.api.http.nemo.response.model.Sticker;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseStickers extends INemoApiResponse {

    @SerializedName("page")
    public Page page;

    @SerializedName("_embedded")
    public _Embedded _embedded;

    /**
     * Either page or _embedded stays null when its key is missing, so check both before reading
     * stickers.
     */
    public static class _Embedded {

        @SerializedName("stickers")
        public List<Sticker> stickers;
    }
}
