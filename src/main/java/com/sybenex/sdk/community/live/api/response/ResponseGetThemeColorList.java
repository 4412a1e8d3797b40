/*
 * Response that carries the list of available theme color entries.
 */
package com.sybenex.sdk.community.live.api.response;

import com.sybenex.sdk.community.live.api.response.model.ThemeColorInfo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseGetThemeColorList extends IBroadcastServerResponse {

    /**
     * Null when the JSON has no "themeColorInfoList" key.
     */
    @SerializedName("themeColorInfoList")
    public List<ThemeColorInfo> themeColorInfoList;

    public ResponseGetThemeColorList() {
    }
}
