/*
 * Gson base model holding the "type" field that every data-channel message subclass shares.
 */
package com.sybenex.sdk.community.live.media.datachannel;

import com.google.gson.annotations.SerializedName;

class BaseData {

    @SerializedName("type")
    private String type;

    public String getType() {
        return type;
    }
}
