/*
 * Gson-bound message for display, with control, link and type strings.
 */
package com.sybenex.sdk.community.live.api.response.model.error;

import com.google.gson.annotations.SerializedName;

public class ViewMessage {

    @SerializedName("message")
    public String message;

    @SerializedName("control")
    public String control;

    @SerializedName("externalLink")
    public String externalLink;

    @SerializedName("type")
    public String type;

    /**
     * Bound by its annotation to the JSON key isMultiLine; a missing key leaves it false.
     */
    @SerializedName("isMultiLine")
    public boolean isMultiLine;
}
