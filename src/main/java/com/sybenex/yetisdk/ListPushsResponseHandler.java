/*
 * Finishes a push-list query by logging the delay and posting to the callback either an error
 * result with the list-pushs code or the JSON-parsed page.
 */
package com.sybenex.yetisdk;

import com.sybenex.yetisdk.gate.BaseConnection;
import com.sybenex.yetisdk.gate.packet.BaseIq;
import com.sybenex.yetisdk.gate.service.listener.BaseListener;

class ListPushsResponseHandler extends BaseListener {
    final ListPushsRequest request;
    final long startTime;

    ListPushsResponseHandler(ListPushsRequest request, BaseConnection connection, long startTime) {
        super(connection);

        this.request = request;
        this.startTime = startTime;
    }

    @Override
    public void handleIq(BaseIq iq) {
        // For example, a send at 12000 ms and a reply at 12060 ms log "listPushs delay=60ms".
        long elapsedTime = System.currentTimeMillis() - startTime;
        YetiLog.debug("API_DELAY", "listPushs delay=" + elapsedTime + "ms");
        if (iq.hasError()) {
            request.client.postResult(request.callback, request.client.buildErrorResult(
                    ErrorCodes.DEFAULT.listPushsErrorCode(), iq.getError()));
        } else {
            request.client.postResult(request.callback, ApiResults.fromJsonString(iq.getContent()));
        }
    }
}
