/*
 * Shared login response: subscription info from the parent plus the game user records. Password
 * login, token login and sign-up all extend it.
 */
package com.sybenex.sdk.community.live.api.http.broadcast.response;

import com.sybenex.sdk.community.live.api.response.model.GameUserInfo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BaseResponseLogin extends IResponseSubscriptionInfo {

    @SerializedName("gameUserInfoList")
    public List<GameUserInfo> gameUserInfoList;
}
