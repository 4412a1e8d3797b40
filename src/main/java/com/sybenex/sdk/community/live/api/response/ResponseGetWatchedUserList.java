package com.sybenex.sdk.community.live.api.response;

import com.sybenex.sdk.community.live.api.response.model.GameUserInfo;

import f.e.d.z.c_2;

import java.util.List;

/**
 * Unpaged: it has no cursor or count, unlike the user lists built on BaseResponseUserList.
 */
public class ResponseGetWatchedUserList extends IBroadcastServerResponse {

    @c_2("gameUserInfoList")
    public List<GameUserInfo> gameUserInfoList;

}
