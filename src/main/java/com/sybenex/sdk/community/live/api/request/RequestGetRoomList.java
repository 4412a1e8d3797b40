/*
 * Lists rooms narrowed by the types and filter string lists, ordered by order and paged with
 * maxListCount and cursor; any field left null stays unset.
 */
package com.sybenex.sdk.community.live.api.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RequestGetRoomList extends IBroadcastServerRequest {

    public static final String METHOD = "/stream/getRoomList";

    @SerializedName("types")
    public List<String> types;
    @SerializedName("filter")
    public List<String> filter;
    @SerializedName("order")
    public String order;
    @SerializedName("maxListCount")
    public Integer maxListCount;
    @SerializedName("cursor")
    public String cursor;

    public RequestGetRoomList() {
        super(METHOD);
    }
}
