/*
 * Lists the banned users of a room, using the shared roomId, cursor and maxListCount fields.
 */
package com.sybenex.sdk.community.live.api.request;

public class RequestGetBannedUserList extends BaseRequestUserList {

    public static final String METHOD = "/stream/getBannedUserList";

    public RequestGetBannedUserList() {
        super(METHOD);
    }
}
