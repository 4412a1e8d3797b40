/*
 * Takes the reply to a multi-play accounts query, logs its delay, and posts the outcome to the
 * request's callback through the signaling client.
 */
package com.sybenex.yetisdk;

import com.sybenex.yetisdk.gate.BaseConnection;
import com.sybenex.yetisdk.gate.packet.BaseIq;
import com.sybenex.yetisdk.gate.service.listener.BaseListener;

class GetMultiPlayAccountsResponseHandler extends BaseListener {
    final GetMultiPlayAccountsRequest request;
    final long startTime;

    GetMultiPlayAccountsResponseHandler(GetMultiPlayAccountsRequest request, BaseConnection connection, long startTime) {
        super(connection);

        this.request = request;
        this.startTime = startTime;
    }

    @Override
    public void handleIq(BaseIq iq) {
        // startTime was taken in onSuccess; a start of 100 ms and a reply at 420 ms give
        // delay=320ms.
        long elapsedTime = System.currentTimeMillis() - startTime;
        YetiLog.debug("API_DELAY", "getMultiPlayAccounts delay=" + elapsedTime + "ms");
        // Error replies become a result with the multi-account error code and the reply's error;
        // successful ones are parsed from the JSON content.
        if (iq.hasError()) {
            request.client.postResult(request.callback, request.client.buildErrorResult(
                    ErrorCodes.DEFAULT.multiAccountsErrorCode(), iq.getError()));
        } else {
            request.client.postResult(request.callback, ApiResults.fromJsonString(iq.getContent()));
        }
    }
}
