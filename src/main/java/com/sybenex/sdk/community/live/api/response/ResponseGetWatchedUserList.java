/*
 * Watched-user response: a bare list of game users, with no cursor or count.
 */
package com.sybenex.sdk.community.live.api.response;

import com.sybenex.sdk.community.live.api.response.model.GameUserInfo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseGetWatchedUserList extends IBroadcastServerResponse {

    @SerializedName("gameUserInfoList")
    public List<GameUserInfo> gameUserInfoList;

}
