/*
 * Reports the outcome of a user registration to the callback after logging the delay since the
 * caller's call.
 */
package com.sybenex.yetisdk;

import com.sybenex.yetisdk.gate.BaseConnection;
import com.sybenex.yetisdk.gate.packet.BaseIq;
import com.sybenex.yetisdk.gate.service.listener.BaseListener;

class RegisterUserResponseHandler extends BaseListener {
    final RegisterUserRequest request;

    RegisterUserResponseHandler(RegisterUserRequest request, BaseConnection connection) {
        super(connection);

        this.request = request;
    }

    @Override
    public void handleIq(BaseIq iq) {
        // A call at 100 ms answered at 1100 ms gives elapsedTime 1000.
        long elapsedTime = System.currentTimeMillis() - request.startTime;
        YetiLog.debug("API_DELAY", "registerUser delay=" + elapsedTime + "ms");

        // Errors carry the user error code, which UnregisterUserResponseHandler also uses; a
        // successful reply has its JSON content parsed.
        if (iq.hasError()) {
            request.client.postResult(request.callback, request.client.buildErrorResult(
                    ErrorCodes.DEFAULT.userErrorCode(), iq.getError()));
        } else {
            request.client.postResult(request.callback, ApiResults.fromJsonString(iq.getContent()));
        }
    }
}
