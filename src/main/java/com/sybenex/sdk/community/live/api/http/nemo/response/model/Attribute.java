/*
 * Holds the five string values of the "attribute" object inside a Sheet; any key missing from the
 * reply leaves its field null.
 */
package com.sybenex.sdk.community.live.api.http.nemo.response.model;

import com.google.gson.annotations.SerializedName;

public class Attribute {

    @SerializedName("introImg")
    public String introImg;
    @SerializedName("introThumbImg")
    public String introThumbImg;
    @SerializedName("tabOffImg")
    public String tabOffImg;
    @SerializedName("tabOnImg")
    public String tabOnImg;
    @SerializedName("packUrl")
    public String packUrl;
}
