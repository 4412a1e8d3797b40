/*
 * Room list response: room type strings, a cursor, a count and the room info list.
 */
package com.sybenex.sdk.community.live.api.response;

import com.sybenex.sdk.community.live.api.response.model.StreamRoomInfo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseGetRoomList extends IBroadcastServerResponse {
    @SerializedName("types")
    public List<String> types;

    @SerializedName("cursor")
    public String cursor;

    @SerializedName("count")
    public int count;

    /**
     * Filled from the "streamRoomInfoList" key; the Java name is singular, but the field holds a
     * list.
     */
    @SerializedName("streamRoomInfoList")
    public List<StreamRoomInfo> streamRoomInfo;

    /**
     * Prints every field, then appends the inherited toString.
     */
    @Override
    public String toString() {
        return "ResponseRoomList{" +
                "types=" + types +
                ", cursor=" + cursor +
                ", count=" + count +
                ", streamRoomInfo=" + streamRoomInfo +
                "} " + super.toString();
    }
}
