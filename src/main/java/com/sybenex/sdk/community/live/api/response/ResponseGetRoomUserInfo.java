package com.sybenex.sdk.community.live.api.response;

import com.sybenex.sdk.community.live.api.response.model.GameUserAccountInfo;
import com.sybenex.sdk.community.live.api.response.model.StreamRoomUserInfo;

import f.e.d.z.c_2;

/**
 * Pairs the account-level info with the user's entry in the room.
 */
public class ResponseGetRoomUserInfo extends IBroadcastServerResponse {

    @c_2("gameUserAccountInfo")
    public GameUserAccountInfo gameUserAccountInfo;

    @c_2("streamRoomUserInfo")
    public StreamRoomUserInfo streamRoomUserInfo;

}
