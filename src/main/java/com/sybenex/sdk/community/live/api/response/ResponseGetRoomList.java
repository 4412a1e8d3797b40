package com.sybenex.sdk.community.live.api.response;

import com.sybenex.sdk.community.live.api.response.model.StreamRoomInfo;

import f.e.d.z.c_2;

import java.util.List;

/**
 * A paged room list with types, cursor and count.
 */
public class ResponseGetRoomList extends IBroadcastServerResponse {
    @c_2("types")
    public List<String> types;

    @c_2("cursor")
    public String cursor;

    @c_2("count")
    public int count;

    /**
     * The field is named streamRoomInfo, but the key is streamRoomInfoList, and the field holds a
     * list.
     */
    @c_2("streamRoomInfoList")
    public List<StreamRoomInfo> streamRoomInfo;

    /**
     * The parent's text follows the closing brace.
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
