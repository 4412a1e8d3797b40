/*
 * Common fields that Gson fills from every reply of these HTTP calls, with error details beside
 * the timestamp; subclasses add their payload fields.
 */
package com.sybenex.sdk.community.live.api.http.nemo.response;

import com.sybenex.socket.common.packet.IDeserializable;
import com.sybenex.socket.common.packet.IMessage;

import com.google.gson.annotations.SerializedName;

public class INemoApiResponse extends IDeserializable {

    @SerializedName("timestamp")
    public long timestamp;

    /**
     * Boxed so that a reply without an "error" key leaves it null, which is what isSucceed tests.
     */
    @SerializedName("error")
    public Integer error;

    @SerializedName("product")
    public Integer product;
    @SerializedName("module")
    public Integer module;
    @SerializedName("line")
    public Integer line;

    @SerializedName(value = "text")
    public String text;


    @SerializedName("defined")
    public String defined;

    @Override
    public IMessage.Type getMessageType() {
        return IMessage.Type.API;
    }

    /**
     * Success means only that no error code was parsed: a reply holding {"error": 500} gives
     * false, while one with no error key gives true even if text is set.
     */
    public boolean isSucceed() {
        return (error == null);
    }

    /**
     * Prints all its own fields, then appends the parent's toString.
     */
    @Override
    public String toString() {
        return "INemoApiResponse{" +
                "timestamp=" + timestamp +
                ", error=" + error +
                ", product=" + product +
                ", module=" + module +
                ", line=" + line +
                ", text='" + text + '\'' +
                ", defined='" + defined + '\'' +
                "} " + super.toString();
    }

    @Override
    public String getMessageKey() {
        return null;
    }
}
