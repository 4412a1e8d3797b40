package com.sybenex.sdk.community.live.api.response;

import com.sybenex.sdk.community.live.api.response.model.GameUserInfo;

import f.e.d.z.c_2;

import java.util.List;

/**
 * A paged list with cursor and count, but it is built on gameUserInfoList rather than
 * BaseResponseUserList.
 */
public class ResponseGetFriendList extends IBroadcastServerResponse {

    @c_2("gameUserInfoList")
    public List<GameUserInfo> gameUserInfoList;

    @c_2("cursor")
    public String cursor;

    @c_2("count")
    public int count;

}
