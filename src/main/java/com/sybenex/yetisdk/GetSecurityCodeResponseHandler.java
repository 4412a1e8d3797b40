/*
 * Finishes a security-code request by logging the delay since the caller's call and posting the
 * outcome to the callback.
 */
package com.sybenex.yetisdk;

import com.sybenex.yetisdk.gate.BaseConnection;
import com.sybenex.yetisdk.gate.packet.BaseIq;
import com.sybenex.yetisdk.gate.service.listener.BaseListener;

class GetSecurityCodeResponseHandler extends BaseListener {
    final GetSecurityCodeRequest request;

    GetSecurityCodeResponseHandler(GetSecurityCodeRequest request, BaseConnection connection) {
        super(connection);

        this.request = request;
    }

    @Override
    public void handleIq(BaseIq iq) {
        // Connection time is included; a call at 0 ms answered at 900 ms logs delay=900ms.
        long elapsedTime = System.currentTimeMillis() - request.startTime;
        YetiLog.debug("API_DELAY", "getSecurityCodeIQ delay=" + elapsedTime + "ms");
        // An error reply is wrapped with the security-code error code together with the reply's
        // error; otherwise the JSON content is parsed.
        if (iq.hasError()) {
            request.client.postResult(request.callback, request.client.buildErrorResult(
                    ErrorCodes.DEFAULT.securityCodeErrorCode(), iq.getError()));
        } else {
            request.client.postResult(request.callback, ApiResults.fromJsonString(iq.getContent()));
        }
    }
}
