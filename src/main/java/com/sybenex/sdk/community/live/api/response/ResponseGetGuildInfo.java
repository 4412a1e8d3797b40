package com.sybenex.sdk.community.live.api.response;

import com.sybenex.sdk.community.live.api.response.model.GuildInfo;

import f.e.d.z.c_2;

/**
 * Wraps a single GuildInfo and nothing more.
 */
public class ResponseGetGuildInfo extends IBroadcastServerResponse {

    @c_2("guildInfo")
    public GuildInfo guildInfo;

    public ResponseGetGuildInfo() {
    }
}
