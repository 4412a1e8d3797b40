/*
 * Broadcast server response that adds a subscriptionInfo field. The subscription lookup and every
 * login response here inherit it.
 */
package com.sybenex.sdk.community.live.api.http.broadcast.response;

import com.sybenex.sdk.community.live.api.response.IBroadcastServerResponse;
import com.sybenex.sdk.community.live.api.response.model.SubscriptionInfo;

import com.google.gson.annotations.SerializedName;

public class IResponseSubscriptionInfo extends IBroadcastServerResponse {

    @SerializedName("subscriptionInfo")
    public SubscriptionInfo subscriptionInfo;
}
