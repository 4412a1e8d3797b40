package com.sybenex.sdk.community.live.api.response;

import com.sybenex.sdk.community.live.api.response.model.ThemeColorInfo;

import f.e.d.z.c_2;

import java.util.List;

/**
 * Wraps the list of theme colors and nothing more.
 */
public class ResponseGetThemeColorList extends IBroadcastServerResponse {

    @c_2("themeColorInfoList")
    public List<ThemeColorInfo> themeColorInfoList;

    public ResponseGetThemeColorList() {
    }
}
