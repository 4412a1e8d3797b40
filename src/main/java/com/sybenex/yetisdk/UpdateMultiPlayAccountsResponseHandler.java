/*
 * Handles the reply to a multi-play account update. It logs the delay, then posts to the callback
 * an error result under the update-multi-accounts code or the parsed JSON content.
 */
package com.sybenex.yetisdk;

import com.sybenex.yetisdk.gate.BaseConnection;
import com.sybenex.yetisdk.gate.packet.BaseIq;
import com.sybenex.yetisdk.gate.service.listener.BaseListener;

class UpdateMultiPlayAccountsResponseHandler extends BaseListener {
    final UpdateMultiPlayAccountsRequest request;
    final long startTime;

    UpdateMultiPlayAccountsResponseHandler(UpdateMultiPlayAccountsRequest request, BaseConnection connection, long startTime) {
        super(connection);

        this.request = request;
        this.startTime = startTime;
    }

    @Override
    public void handleIq(BaseIq iq) {
        // startTime is the handler's own copy from onSuccess; 2000 ms to 2110 ms gives
        // delay=110ms.
        long elapsedTime = System.currentTimeMillis() - startTime;
        YetiLog.debug("API_DELAY", "updateMultiPlayAccounts delay=" + elapsedTime + "ms");
        if (iq.hasError()) {
            request.client.postResult(request.callback, request.client.buildErrorResult(
                    ErrorCodes.DEFAULT.updateMultiAccountsErrorCode(), iq.getError()));
        } else {
            request.client.postResult(request.callback, ApiResults.fromJsonString(iq.getContent()));
        }
    }
}
