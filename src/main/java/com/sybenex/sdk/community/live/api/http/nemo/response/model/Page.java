/*
 * Paging numbers shared by the sheets and stickers replies; each is a primitive int, so a missing
 * key reads as 0.
 */
package com.sybenex.sdk.community.live.api.http.nemo.response.model;

import com.google.gson.annotations.SerializedName;

public class Page {

    @SerializedName("size")
    public int size;
    @SerializedName("number")
    public int number;
    @SerializedName("totalElements")
    public int totalElements;
    @SerializedName("totalPages")
    public int totalPages;
}
