/*
 * Asks for the watched user list; unlike the watching list, it takes no room or paging fields.
 */
package com.sybenex.sdk.community.live.api.request;

public class RequestGetWatchedUserList extends IBroadcastServerRequest {

    public static final String METHOD = "/stream/getWatchedUserList";

    public RequestGetWatchedUserList() {
        super(METHOD);
    }
}
