/*
 * Response that wraps a single guild info object under the "guildInfo" key.
 */
package com.sybenex.sdk.community.live.api.response;

import com.sybenex.sdk.community.live.api.response.model.GuildInfo;

import com.google.gson.annotations.SerializedName;

public class ResponseGetGuildInfo extends IBroadcastServerResponse {

    @SerializedName("guildInfo")
    public GuildInfo guildInfo;

    public ResponseGetGuildInfo() {
    }
}
