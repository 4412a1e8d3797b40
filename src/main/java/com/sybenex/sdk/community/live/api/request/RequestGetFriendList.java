/*
 * Fetches the friend list; cursor and maxListCount are its paging fields, and both stay null until
 * they are set.
 */
package com.sybenex.sdk.community.live.api.request;

import com.google.gson.annotations.SerializedName;

public class RequestGetFriendList extends IBroadcastServerRequest {

    public static final String METHOD = "/friend/getFriendList";

    @SerializedName("cursor")
    public String cursor;
    @SerializedName("maxListCount")
    public Integer maxListCount;

    public RequestGetFriendList() {
        super(METHOD);
    }
}
