/*
 * Completes a device listing: it logs the delay from the caller's call and posts the result to the
 * callback.
 */
package com.sybenex.yetisdk;

import com.sybenex.yetisdk.gate.BaseConnection;
import com.sybenex.yetisdk.gate.packet.BaseIq;
import com.sybenex.yetisdk.gate.service.listener.BaseListener;

class ListDevicesResponseHandler extends BaseListener {
    final ListDevicesRequest request;

    ListDevicesResponseHandler(ListDevicesRequest request, BaseConnection connection) {
        super(connection);

        this.request = request;
    }

    @Override
    public void handleIq(BaseIq iq) {
        long elapsedTime = System.currentTimeMillis() - request.startTime;
        YetiLog.debug("API_DELAY", "listDevicesIQ delay=" + elapsedTime + "ms");
        // A failed reply becomes an error result with the list-devices code and the reply's error;
        // otherwise the JSON content is parsed. For example, 4000 ms to 4250 ms logs delay=250ms.
        if (iq.hasError()) {
            request.client.postResult(request.callback, request.client.buildErrorResult(
                    ErrorCodes.DEFAULT.listDevicesErrorCode(), iq.getError()));
        } else {
            request.client.postResult(request.callback, ApiResults.fromJsonString(iq.getContent()));
        }
    }
}
