/*
 * Finishes a game-option update. It logs the delay and posts to the callback either an error
 * result under the update-game-options code or the parsed JSON reply.
 */
package com.sybenex.yetisdk;

import com.sybenex.yetisdk.gate.BaseConnection;
import com.sybenex.yetisdk.gate.packet.BaseIq;
import com.sybenex.yetisdk.gate.service.listener.BaseListener;

class UpdateUserGameOptionsResponseHandler extends BaseListener {
    final UpdateUserGameOptionsRequest request;
    final long startTime;

    UpdateUserGameOptionsResponseHandler(UpdateUserGameOptionsRequest request, BaseConnection connection, long startTime) {
        super(connection);

        this.request = request;
        this.startTime = startTime;
    }

    @Override
    public void handleIq(BaseIq iq) {
        // For example, onSuccess at 8000 ms and a reply at 8090 ms give elapsedTime 90.
        long elapsedTime = System.currentTimeMillis() - startTime;
        YetiLog.debug("API_DELAY", "updateUserGameOptionsIQ delay=" + elapsedTime + "ms");
        if (iq.hasError()) {
            request.client.postResult(request.callback, request.client.buildErrorResult(
                    ErrorCodes.DEFAULT.updateGameOptionsErrorCode(), iq.getError()));
        } else {
            request.client.postResult(request.callback, ApiResults.fromJsonString(iq.getContent()));
        }
    }
}
