/*
 * Turns the server's answer to a join packet into the callback's result, logging the delay first.
 */
package com.sybenex.yetisdk;

import com.sybenex.yetisdk.gate.BaseConnection;
import com.sybenex.yetisdk.gate.packet.BaseIq;
import com.sybenex.yetisdk.gate.service.listener.BaseListener;

class JoinResponseHandler  extends BaseListener {
    final JoinRequest request;

    JoinResponseHandler(JoinRequest req, BaseConnection connection) {
        super(connection);

        this.request = req;
    }

    @Override
    public void handleIq(BaseIq iq) {
        // Measured from the caller's join call; a call at 500 ms and a reply at 1700 ms give
        // delay=1200ms.
        long elapsedTime = System.currentTimeMillis() - request.startTime;

        YetiLog.debug("API_DELAY", "join delay=" + elapsedTime + "ms");
        // Errors use the join error code with the reply's error; a successful reply has its JSON
        // content parsed.
        if (iq.hasError()) {
            request.client.postResult(request.callback,
                request.client.buildErrorResult(ErrorCodes.DEFAULT.joinErrorCode(), iq.getError()));
        } else {
            request.client.postResult(request.callback, ApiResults.fromJsonString(iq.getContent()));
        }
    }
}
