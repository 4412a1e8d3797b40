/*
 * Lists the hidden users of a room, using the shared roomId, cursor and maxListCount fields.
 */
package com.sybenex.sdk.community.live.api.request;

public class RequestGetHideUserList extends BaseRequestUserList {

    public static final String METHOD = "/stream/getHideUserList";

    public RequestGetHideUserList() {
        super(METHOD);
    }
}
