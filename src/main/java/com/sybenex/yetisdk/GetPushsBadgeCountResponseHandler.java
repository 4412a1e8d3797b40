/*
 * Completes a badge-count query. It logs the elapsed milliseconds and posts to the callback either
 * an error result tagged with the badge-count code or the parsed JSON reply.
 */
package com.sybenex.yetisdk;

import com.sybenex.yetisdk.gate.BaseConnection;
import com.sybenex.yetisdk.gate.packet.BaseIq;
import com.sybenex.yetisdk.gate.service.listener.BaseListener;

class GetPushsBadgeCountResponseHandler extends BaseListener{
    final GetPushsBadgeCountRequest request;
    final long startTime;

    GetPushsBadgeCountResponseHandler(GetPushsBadgeCountRequest request, BaseConnection connection, long startTime) {
        super(connection);

        this.request = request;
        this.startTime = startTime;
    }

    @Override
    public void handleIq(BaseIq iq) {
        // For example, startTime 10000 and a reply at 10075 give elapsedTime 75 and the line
        // "getPushsBadgeCount delay=75ms".
        long elapsedTime = System.currentTimeMillis() - startTime;
        YetiLog.debug("API_DELAY", "getPushsBadgeCount delay=" + elapsedTime + "ms");
        if (iq.hasError()) {
            request.client.postResult(request.callback, request.client.buildErrorResult(
                    ErrorCodes.DEFAULT.badgeCountErrorCode(), iq.getError()));
        } else {
            request.client.postResult(request.callback, ApiResults.fromJsonString(iq.getContent()));
        }
    }
}
