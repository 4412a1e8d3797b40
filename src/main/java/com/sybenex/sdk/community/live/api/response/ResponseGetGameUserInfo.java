/*
 * Response that wraps a single game user info object under "gameUserInfo".
 */
package com.sybenex.sdk.community.live.api.response;

import com.sybenex.sdk.community.live.api.response.model.GameUserInfo;

import com.google.gson.annotations.SerializedName;

public class ResponseGetGameUserInfo extends IBroadcastServerResponse {

    @SerializedName("gameUserInfo")
    public GameUserInfo gameUserInfo;

}
