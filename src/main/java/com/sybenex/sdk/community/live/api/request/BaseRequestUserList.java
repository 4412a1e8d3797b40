/*
 * Shared fields for the paged user-list requests: the room, a cursor and a page size.
 */
package com.sybenex.sdk.community.live.api.request;

import com.google.gson.annotations.SerializedName;

public class BaseRequestUserList extends IBroadcastServerRequest {

    @SerializedName("roomId")
    public String roomId;
    @SerializedName("cursor")
    public String cursor;
    @SerializedName("maxListCount")
    public Integer maxListCount;

    /**
     * Package-private, so only classes in this package can subclass it with their method path.
     */
    BaseRequestUserList(String method) {
        super(method);
    }
}
