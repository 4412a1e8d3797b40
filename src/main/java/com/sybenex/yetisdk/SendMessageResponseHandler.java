/*
 * Completes a message send. It logs the delay with the command name, then posts to the callback an
 * error result under the send-message code or the reply's parsed JSON.
 */
package com.sybenex.yetisdk;

import com.sybenex.yetisdk.gate.BaseConnection;
import com.sybenex.yetisdk.gate.packet.BaseIq;
import com.sybenex.yetisdk.gate.service.listener.BaseListener;

class SendMessageResponseHandler extends BaseListener {
    final SendMessageRequest request;
    final long startTime;

    SendMessageResponseHandler(SendMessageRequest req, BaseConnection connection, long startTime) {
        super(connection);
        this.request = req;
        this.startTime = startTime;
    }

    @Override
    public void handleIq(BaseIq iq) {
        final long elapsedTime = System.currentTimeMillis() - startTime;
        // For a command "ping" sent at 300 ms and answered at 340 ms, the line reads "sendMessage
        // ping delay=40ms".
        YetiLog.debug("API_DELAY", "sendMessage " + request.command + " delay=" + elapsedTime + "ms");
        if (iq.hasError()) {
            request.client.postResult(request.callback, request.client.buildErrorResult(
                    ErrorCodes.DEFAULT.sendMessageErrorCode(), iq.getError()));
        } else {
            request.client.postResult(request.callback, ApiResults.fromJsonString(iq.getContent()));
        }
    }
}
