/*
 * Gson-bound pair naming a field and the message reported for it.
 */
package com.sybenex.sdk.community.live.api.response.model.error;

import com.google.gson.annotations.SerializedName;

public class FieldError {

    @SerializedName("field")
    public String field;
    @SerializedName("message")
    public String message;
}
