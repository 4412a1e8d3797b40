/*
 * Base for the socket requests: each instance stores its method path and a trace id that is made
 * when the object is built.
 */
package com.sybenex.sdk.community.live.api.request;

import com.sybenex.sdk.community.utils.IdentifierUtils;
import com.sybenex.sdk.community.utils.gson.Exclude;
import com.sybenex.socket.common.packet.ISerializable;

import com.google.gson.annotations.SerializedName;

public abstract class IBroadcastServerRequest implements ISerializable {

    @Exclude
    private String method;

    @Exclude
    @SerializedName("tid")
    private String tid;

    public IBroadcastServerRequest(String method) {
        this.tid = IdentifierUtils.generateTraceId();
        this.method = method;
    }

    /**
     * The trace id serves as the message key, so reusing one object reuses its key; build a new
     * request for each send.
     */
    @Override
    public String getMessageKey() {
        return this.tid;
    }

    public String getMethod() {
        return this.method;
    }
}
