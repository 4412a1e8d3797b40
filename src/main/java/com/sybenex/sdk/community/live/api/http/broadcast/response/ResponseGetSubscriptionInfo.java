/*
 * Subscription lookup reply; adds nothing beyond the inherited subscriptionInfo.
 */
package com.sybenex.sdk.community.live.api.http.broadcast.response;

public class ResponseGetSubscriptionInfo extends IResponseSubscriptionInfo {

}
