package com.sybenex.sdk.community.live.api.request;

/**
 * User list of a room, paged by cursor.
 */
public class RequestGetRoomUserList extends BaseRequestUserList {

    public static final String METHOD = "/stream/getRoomUserList";

    public RequestGetRoomUserList() {
        super(METHOD);
    }
}
