/*
 * Lists the deported users of a room, using the shared roomId, cursor and maxListCount fields.
 */
package com.sybenex.sdk.community.live.api.request;

public class RequestGetDeportedUserList extends BaseRequestUserList {

    public static final String METHOD = "/stream/getDeportedUserList";

    public RequestGetDeportedUserList() {
        super(METHOD);
    }
}
