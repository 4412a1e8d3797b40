/*
 * Matches server replies to pending requests. putRequestCallback stores a callback under the
 * request's message key, and process removes the callback whose key equals the reply's tid, builds
 * the response type that ApiResponseMapper picks for the method, and calls the callback once.
 */
package com.sybenex.sdk.community.live.api.socket;

import com.sybenex.sdk.community.live.CommunityLiveError;
import com.sybenex.sdk.community.live.api.ApiResponseMapper;
import com.sybenex.sdk.community.live.api.response.IBroadcastServerResponse;
import com.sybenex.sdk.community.live.api.socket.broadcast.packet.ResponseBroadcastStompMessage;
import com.sybenex.socket.common.packet.ISerializable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class LimeResponseHandler extends ILimeSocketMessageHandler {

    private static final String TAG = "LimeResponseHandler";

    /**
     * ConcurrentHashMap rejects null keys, so a reply with a null tid makes process throw
     * NullPointerException.
     */
    private Map<String, MediaApiManager.RequestCallback> requestHandlers = new ConcurrentHashMap<>();

    @Override
    void process(ResponseBroadcastStompMessage stompMessage) throws Exception {
        // remove rather than get: each callback fires at most once, and a reply with an unknown or
        // already answered tid is dropped silently.
        MediaApiManager.RequestCallback requestCallback = requestHandlers.remove(stompMessage.tid);
        if (requestCallback == null) {
            return;
        }

        CommunityLiveError error = null;
        IBroadcastServerResponse response = jsonDataToObject(stompMessage.jsonData, ApiResponseMapper.getResponseClass(stompMessage.method));
        if(response != null) {
            // On failure the callback still gets the parsed response, together with an error built
            // from its error code and text.
            if (!response.isSucceed()) {
                error = CommunityLiveError.build(CommunityLiveError.Domain.LIME_SOCKET_CLIENT,
                        stompMessage.method, response.error.intValue(),
                        response.text);
            }
            requestCallback.onResponse(response, error);
        } else {
            requestCallback.onResponse(null, CommunityLiveError.build(CommunityLiveError.Domain.LIME_SOCKET_CLIENT,
                    stompMessage.method, CommunityLiveError.Error.INVALID_RESPONSE.getErrorCode(),
                    "Invalid response. (rawData=" + stompMessage.rawData + ")"));
        }
    }

    /**
     * A second request with the same key replaces the earlier callback, which then never fires.
     */
    void putRequestCallback(ISerializable request, MediaApiManager.RequestCallback callback) {
        if(request != null) {
            requestHandlers.put(request.getMessageKey(), callback);
        }
    }

    void removeRequestCallback(ISerializable request) {
        if(request != null) {
            requestHandlers.remove(request.getMessageKey());
        }
    }
}
