/*
 * Joined-room list response: room type strings, a cursor, a count and the room info list.
 */
package com.sybenex.sdk.community.live.api.response;

import com.sybenex.sdk.community.live.api.response.model.StreamRoomInfo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseGetJoinedRoomList extends IBroadcastServerResponse {
    @SerializedName("types")
    public List<String> types;

    @SerializedName("cursor")
    public String cursor;

    @SerializedName("count")
    public int count;

    /**
     * The Java name differs from the JSON key; Gson maps by the annotation, so renaming the field
     * leaves parsing unchanged, while changing the key string does not.
     */
    @SerializedName("streamRoomInfoList")
    public List<StreamRoomInfo> streamRoomInfo;

    /**
     * Uses the label ResponseRoomList, the same one ResponseGetRoomList prints, so the class
     * behind a log line cannot be told from the label alone.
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
