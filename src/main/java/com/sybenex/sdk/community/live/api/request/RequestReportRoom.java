package com.sybenex.sdk.community.live.api.request;

import f.e.d.z.c_2;

/**
 * Only METHOD separates this from RequestReportUser, which carries the same four fields.
 */
public class RequestReportRoom extends IBroadcastServerRequest {

    public static final String METHOD = "/stream/reportRoom";

    @c_2("roomId")
    public String roomId;

    @c_2("gameUserId")
    public String gameUserId;

    /**
     * A primitive int, so it stays 0 if it is never assigned. It cannot be left out the way the
     * String fields can be null.
     */
    @c_2("reportReasonId")
    public int reportReasonId;

    @c_2("description")
    public String description;

    public RequestReportRoom() {
        super(METHOD);
    }

}
