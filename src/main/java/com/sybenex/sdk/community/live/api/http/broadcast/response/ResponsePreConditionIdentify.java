/*
 * Precondition identify reply that declares no fields of its own.
 */
package com.sybenex.sdk.community.live.api.http.broadcast.response;

import com.sybenex.sdk.community.live.api.response.IBroadcastServerResponse;

public class ResponsePreConditionIdentify extends IBroadcastServerResponse {

}
