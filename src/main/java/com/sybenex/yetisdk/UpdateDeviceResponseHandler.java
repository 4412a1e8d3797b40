/*
 * Finishes a device update: it logs the delay and posts the result to the callback.
 */
package com.sybenex.yetisdk;

import com.sybenex.yetisdk.gate.BaseConnection;
import com.sybenex.yetisdk.gate.packet.BaseIq;
import com.sybenex.yetisdk.gate.service.listener.BaseListener;

class UpdateDeviceResponseHandler extends BaseListener {
    final UpdateDeviceRequest request;

    UpdateDeviceResponseHandler(UpdateDeviceRequest request, BaseConnection connection) {
        super(connection);

        this.request = request;
    }

    @Override
    public void handleIq(BaseIq iq) {
        long elapsedTime = System.currentTimeMillis() - request.startTime;
        YetiLog.debug("API_DELAY", "updateDeviceIQ delay=" + elapsedTime + "ms");
        // A reply with an error becomes an error result under the update-device code, carrying the
        // reply's error. Any other reply has its content parsed as JSON by ApiResults.
        if (iq.hasError()) {
            request.client.postResult(request.callback, request.client.buildErrorResult(
                    ErrorCodes.DEFAULT.updateDeviceErrorCode(), iq.getError()));
        } else {
            request.client.postResult(request.callback, ApiResults.fromJsonString(iq.getContent()));
        }
    }
}
