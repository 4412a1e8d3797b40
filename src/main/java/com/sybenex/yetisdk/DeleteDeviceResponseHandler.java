/*
 * Receives the reply to a delete-device packet, logs how long the call took, and posts either an
 * error result or the parsed JSON content to the request's callback.
 */
package com.sybenex.yetisdk;

import com.sybenex.yetisdk.gate.BaseConnection;
import com.sybenex.yetisdk.gate.packet.BaseIq;
import com.sybenex.yetisdk.gate.service.listener.BaseListener;

class DeleteDeviceResponseHandler extends BaseListener {
    final DeleteDeviceRequest request;

    DeleteDeviceResponseHandler(DeleteDeviceRequest request, BaseConnection connection) {
        super(connection);

        this.request = request;
    }

    @Override
    public void handleIq(BaseIq iq) {
        // Measured from the caller's deleteDevice call, so connection setup is included; a start
        // of 5000 ms and a reply at 5320 ms log delay=320ms.
        long elapsedTime = System.currentTimeMillis() - request.startTime;
        YetiLog.debug("API_DELAY", "deleteDeviceIQ delay=" + elapsedTime + "ms");
        if (iq.hasError()) {
            request.client.postResult(request.callback, request.client.buildErrorResult(
                    ErrorCodes.DEFAULT.deleteDeviceErrorCode(), iq.getError()));
        } else {
            request.client.postResult(request.callback, ApiResults.fromJsonString(iq.getContent()));
        }
    }
}
