/*
 * Receives the game-list reply. After logging the delay, it posts to the callback either an error
 * result under the list-games code or the reply's parsed JSON.
 */
package com.sybenex.yetisdk;

import com.sybenex.yetisdk.gate.BaseConnection;
import com.sybenex.yetisdk.gate.packet.BaseIq;
import com.sybenex.yetisdk.gate.service.listener.BaseListener;

class ListGamesResponseHandler extends BaseListener {
    final ListGamesRequest request;
    final long startTime;

    ListGamesResponseHandler(ListGamesRequest request, BaseConnection connection, long startTime) {
        super(connection);

        this.request = request;
        this.startTime = startTime;
    }

    @Override
    public void handleIq(BaseIq iq) {
        // startTime was taken in onSuccess; 7000 ms there and a reply at 7180 ms log delay=180ms.
        long elapsedTime = System.currentTimeMillis() - startTime;
        YetiLog.debug("API_DELAY", "listGames delay=" + elapsedTime + "ms");
        if (iq.hasError()) {
            request.client.postResult(request.callback, request.client.buildErrorResult(
                    ErrorCodes.DEFAULT.listGamesErrorCode(), iq.getError()));
        } else {
            request.client.postResult(request.callback, ApiResults.fromJsonString(iq.getContent()));
        }
    }
}
