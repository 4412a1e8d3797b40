/*
 * Request envelope for the broadcast socket. It wraps a serializable params object with a method
 * path and a transaction id. The shorter builder takes that id from the params' message key.
 */
package com.sybenex.sdk.community.live.api.socket.broadcast.packet;

import com.sybenex.socket.common.packet.ISerializable;

import com.google.gson.annotations.SerializedName;

public class RequestBroadcastStompMessage implements ISerializable {
    @SerializedName("tid")
    public String tid;

    @SerializedName("method")
    public String method;

    @SerializedName("params")
    public ISerializable params;

    @Override
    public String getMessageKey() {
        // Delegates to params, so this throws a NullPointerException if params is null.
        return params.getMessageKey();
    }

    public static RequestBroadcastStompMessage build(String method, ISerializable params) {
        // Uses params.getMessageKey() as the tid, so params must be non-null here as well.
        return build(params.getMessageKey(), method, params);
    }

    public static RequestBroadcastStompMessage build(String id, String method, ISerializable params) {
        RequestBroadcastStompMessage serializable = new RequestBroadcastStompMessage();
        serializable.tid = id;
        serializable.method = method;
        serializable.params = params;
        return serializable;
    }
}
