package com.sybenex.sdk.community.live.api.response.model;

import com.google.gson.annotations.SerializedName;

/**
 * Maps the server keys id and desc; themeColor holds the color value.
 */
public class ThemeColorInfo {

    /**
     * Theme Color 코드 값.
     */
    @SerializedName("id")
    public String id;

    /**
     * Theme Color 설명.
     */
    @SerializedName("desc")
    public String desc;

    /**
     * Theme Color 값.
     */
    @SerializedName("themeColor")
    public String themeColor;

}
