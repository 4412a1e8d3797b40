/*
 * Finishes a push removal. It logs the delay and posts to the callback either an error result
 * tagged with the remove-pushs code or the reply's JSON content.
 */
package com.sybenex.yetisdk;

import com.sybenex.yetisdk.gate.BaseConnection;
import com.sybenex.yetisdk.gate.packet.BaseIq;
import com.sybenex.yetisdk.gate.service.listener.BaseListener;

class RemovePushsResponseHandler extends BaseListener {
    final RemovePushsRequest request;
    final long startTime;

    RemovePushsResponseHandler(RemovePushsRequest request, BaseConnection connection, long startTime) {
        super(connection);

        this.request = request;
        this.startTime = startTime;
    }

    @Override
    public void handleIq(BaseIq iq) {
        // For example, startTime 9000 and a reply at 9045 log "removePushsIQ delay=45ms".
        long elapsedTime = System.currentTimeMillis() - startTime;
        YetiLog.debug("API_DELAY", "removePushsIQ delay=" + elapsedTime + "ms");
        if (iq.hasError()) {
            request.client.postResult(request.callback, request.client.buildErrorResult(
                    ErrorCodes.DEFAULT.removePushsErrorCode(), iq.getError()));
        } else {
            request.client.postResult(request.callback, ApiResults.fromJsonString(iq.getContent()));
        }
    }
}
