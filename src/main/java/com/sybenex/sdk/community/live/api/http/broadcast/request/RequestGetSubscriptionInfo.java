/*
 * Request for the broadcast server's subscription-info endpoint; only the METHOD path it passes to
 * the base class sets it apart.
 */
package com.sybenex.sdk.community.live.api.http.broadcast.request;

import com.sybenex.sdk.community.live.api.request.IBroadcastServerRequest;

public class RequestGetSubscriptionInfo extends IBroadcastServerRequest {

    public static final String METHOD = "/user/getSubscriptionInfo";

    public RequestGetSubscriptionInfo() {
        super(METHOD);
    }
}
