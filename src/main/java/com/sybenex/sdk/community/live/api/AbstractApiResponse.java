/*
 * Base for server replies decoded from JSON by Gson field names. It carries the error fields that
 * sit next to each subclass's own payload, and every instance reports itself as an API message.
 */
package com.sybenex.sdk.community.live.api;

import com.google.gson.annotations.SerializedName;
import com.sybenex.socket.common.packet.IDeserializable;
import com.sybenex.socket.common.packet.IMessage;

/**
 * 서버에서 받는 기본 데이터
 */
public abstract class AbstractApiResponse extends IDeserializable {
    @SerializedName("error")
    public Integer error;

    @SerializedName("module")
    public Integer module;

    @SerializedName("product")
    public Integer product;

    @SerializedName("line")
    public Integer line;

    @SerializedName("text")
    public String text;

    @SerializedName("defined")
    public String defined;

    @SerializedName("extra")
    public String extra;

    @Override
    public IMessage.Type getMessageType() {
        return IMessage.Type.API;
    }

    /**
     * Success depends only on error being absent, so a reply with text or extra set but no error
     * still counts as succeeded.
     */
    public boolean isSucceed() {
        return error == null;
    }
}
