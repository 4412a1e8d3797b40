/*
 * Handles the leave-room reply. It logs the delay and posts the parsed JSON content, or null when
 * the reply carries an error.
 */
package com.sybenex.yetisdk;

import com.sybenex.yetisdk.gate.BaseConnection;
import com.sybenex.yetisdk.gate.packet.BaseIq;
import com.sybenex.yetisdk.gate.service.listener.BaseListener;

class LeaveRoomResponseHandler extends BaseListener {
    final LeaveRoomRequest request;
    final long startTime;

    LeaveRoomResponseHandler(LeaveRoomRequest req, BaseConnection connection, long startTime) {
        super(connection);
        this.request = req;
        this.startTime = startTime;
    }

    @Override
    public void handleIq(BaseIq iq) {
        final long elapsedTime = System.currentTimeMillis() - startTime;

        YetiLog.debug("API_DELAY", "leaveRoom delay=" + elapsedTime + "ms");
        if (iq.hasError()) {
            // No error code or error detail is passed on, so the callback sees the same null here
            // as for a failed connection in LeaveRoomRequest.
            request.client.postResult(request.callback, null);
        } else {
            request.client.postResult(request.callback, ApiResults.fromJsonString(iq.getContent()));
        }
    }
}
