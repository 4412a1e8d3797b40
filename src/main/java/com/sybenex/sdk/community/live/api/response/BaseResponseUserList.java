package com.sybenex.sdk.community.live.api.response;

import com.sybenex.sdk.community.live.api.response.model.StreamRoomUserInfo;

import f.e.d.z.c_2;

import java.util.List;

/**
 * Package-private base for the paged user-list responses. Its public fields are reached through
 * the public subclasses.
 */
class BaseResponseUserList extends IBroadcastServerResponse {

    @c_2("roomId")
    public String roomId;

    @c_2("streamRoomUserInfoList")
    public List<StreamRoomUserInfo> streamRoomUserInfoList;

    @c_2("cursor")
    public String cursor;

    /**
     * A primitive int that stays 0 when it is never assigned.
     */
    @c_2("count")
    public int count;

}
