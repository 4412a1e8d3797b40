package com.sybenex.sdk.community.live.api.request;

import f.e.d.z.c_2;

/**
 * Only METHOD separates this from RequestReportRoom, which carries the same four fields.
 */
public class RequestReportUser extends IBroadcastServerRequest {

    public static final String METHOD = "/stream/reportUser";

    @c_2("roomId")
    public String roomId;

    @c_2("gameUserId")
    public String gameUserId;

    /**
     * A primitive int that stays 0 when it is not assigned.
     */
    @c_2("reportReasonId")
    public int reportReasonId;

    @c_2("description")
    public String description;

    public RequestReportUser() {
        super(METHOD);
    }

}
