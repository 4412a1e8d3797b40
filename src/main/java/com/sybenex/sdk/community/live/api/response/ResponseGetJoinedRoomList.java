package com.sybenex.sdk.community.live.api.response;

import com.sybenex.sdk.community.live.api.response.model.StreamRoomInfo;

import f.e.d.z.c_2;

import java.util.List;

/**
 * Has the same fields and toString text as ResponseGetRoomList, so the printed output does not
 * tell the two apart.
 */
public class ResponseGetJoinedRoomList extends IBroadcastServerResponse {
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
     * The label printed here is ResponseRoomList. The parent's text follows the closing brace.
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
