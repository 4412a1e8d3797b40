/*
 * Lists the users watching a room, using the shared roomId, cursor and maxListCount fields.
 */
package com.sybenex.sdk.community.live.api.request;

public class RequestGetWatchingUserList extends BaseRequestUserList{

    public static final String METHOD = "/stream/getWatchingUserList";

    public RequestGetWatchingUserList() {
        super(METHOD);
    }
}
