/*
 * Friend list response: a list of game users plus a cursor string and a count, which stays 0 when
 * the JSON omits it.
 */
package com.sybenex.sdk.community.live.api.response;

import com.sybenex.sdk.community.live.api.response.model.GameUserInfo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseGetFriendList extends IBroadcastServerResponse {

    @SerializedName("gameUserInfoList")
    public List<GameUserInfo> gameUserInfoList;

    @SerializedName("cursor")
    public String cursor;

    @SerializedName("count")
    public int count;

}
