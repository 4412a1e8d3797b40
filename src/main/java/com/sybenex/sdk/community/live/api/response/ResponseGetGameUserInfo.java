package com.sybenex.sdk.community.live.api.response;

import com.sybenex.sdk.community.live.api.response.model.GameUserInfo;

import f.e.d.z.c_2;

/**
 * Wraps a single GameUserInfo and nothing more.
 */
public class ResponseGetGameUserInfo extends IBroadcastServerResponse {

    @c_2("gameUserInfo")
    public GameUserInfo gameUserInfo;

}
