/*
 * Completes a category-option update. It logs the delay since onSuccess and posts to the callback
 * either an error result under the update-category code or the parsed JSON reply.
 */
package com.sybenex.yetisdk;

import com.sybenex.yetisdk.gate.BaseConnection;
import com.sybenex.yetisdk.gate.packet.BaseIq;
import com.sybenex.yetisdk.gate.service.listener.BaseListener;

class UpdateUserCategoryOptionsResponseHandler extends BaseListener {
    final UpdateUserCategoryOptionsRequest request;
    final long startTime;

    UpdateUserCategoryOptionsResponseHandler(UpdateUserCategoryOptionsRequest request, BaseConnection connection, long startTime) {
        super(connection);

        this.request = request;
        this.startTime = startTime;
    }

    @Override
    public void handleIq(BaseIq iq) {
        // For instance, a send at 400 ms and a reply at 475 ms log delay=75ms.
        long elapsedTime = System.currentTimeMillis() - startTime;
        YetiLog.debug("API_DELAY", "updateUserCategoryOptionsIQ delay=" + elapsedTime + "ms");
        if (iq.hasError()) {
            request.client.postResult(request.callback, request.client.buildErrorResult(
                    ErrorCodes.DEFAULT.updateCategoryOptionsErrorCode(), iq.getError()));
        } else {
            request.client.postResult(request.callback, ApiResults.fromJsonString(iq.getContent()));
        }
    }
}
