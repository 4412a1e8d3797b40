/*
 * Reply to the sheets request: paging numbers sit in page, and the sheet list is nested under the
 * "_embedded" key, which the _Embedded class mirrors.
 */
package com.sybenex.sdk.community.live.api.http.nemo.response;

import com.sybenex.sdk.community.live.api.http.nemo.response.model.Page;
import com.sybenex.sdk.community.live.api.http.nemo.response.model.Sheet;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseSheets extends INemoApiResponse {

    @SerializedName("page")
    public Page page;

    @SerializedName("_embedded")
    public _Embedded _embedded;

    /**
     * Either page or _embedded stays null when its key is missing, so check both before reading
     * sheets.
     */
    public static class _Embedded {

        @SerializedName("sheets")
        public List<Sheet> sheets;
    }
}
