package com.sybenex.sdk.community.live.api.socket.protocol.signal.response;

import com.google.gson.annotations.SerializedName;
import com.sybenex.socket.common.packet.IDeserializable;
import com.sybenex.socket.common.packet.IMessage;

/**
 * Base of the signal server's answers to the request/ classes. An answer carries the request's
 * "tid" back, which is its message key; a failed one carries a non-zero "error" and its "text".
 */
public abstract class ISignalServerResponse extends IDeserializable {

    @SerializedName("tid")
    public String tid;

    @SerializedName("action")
    public String action;

    @SerializedName("error")
    public int error;

    @SerializedName("text")
    public String text;

    public boolean isSucceed() {
        return error == 0;
    }

    @Override
    public String getMessageKey() {
        return tid;
    }

    @Override
    public IMessage.Type getMessageType() {
        return IMessage.Type.API;
    }
}
