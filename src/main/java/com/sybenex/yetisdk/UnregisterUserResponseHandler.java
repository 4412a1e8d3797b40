/*
 * Reports the outcome of unregistering a user to the callback, after logging the delay since the
 * caller's call.
 */
package com.sybenex.yetisdk;

import com.sybenex.yetisdk.gate.BaseConnection;
import com.sybenex.yetisdk.gate.packet.BaseIq;
import com.sybenex.yetisdk.gate.service.listener.BaseListener;

class UnregisterUserResponseHandler extends BaseListener {
    final UnregisterUserRequest request;

    UnregisterUserResponseHandler(UnregisterUserRequest request, BaseConnection connection) {
        super(connection);

        this.request = request;
    }

    @Override
    public void handleIq(BaseIq iq) {
        long elapsedTime = System.currentTimeMillis() - request.startTime;
        YetiLog.debug("API_DELAY", "unregisterUser delay=" + elapsedTime + "ms");
        // Shares userErrorCode with registration errors; a successful reply has its JSON parsed.
        // For example, a call at 0 ms answered at 350 ms logs delay=350ms.
        if (iq.hasError()) {
            request.client.postResult(request.callback, request.client.buildErrorResult(
                    ErrorCodes.DEFAULT.userErrorCode(), iq.getError()));
        } else {
            request.client.postResult(request.callback, ApiResults.fromJsonString(iq.getContent()));
        }
    }
}
