/*
 * Base for socket API managers that send a request packet to a URL and report the outcome through
 * RequestCallback.
 */
package com.sybenex.sdk.community.live.api.socket;

import com.sybenex.sdk.community.live.CommunityLiveError;
import com.sybenex.socket.AbstractWebSocketApiManager;
import com.sybenex.socket.common.packet.IDeserializable;
import com.sybenex.socket.common.packet.ISerializable;

public abstract class MediaApiManager extends AbstractWebSocketApiManager {

    /**
     * In LimeResponseHandler, onResponse gets null plus an error for an invalid reply.
     */
    public interface RequestCallback<T extends IDeserializable> {
        void onResponse(T responsePacket, CommunityLiveError error);
    }

    protected abstract void request(String url, ISerializable requestPacket, RequestCallback requestCallback);

}
