package com.sybenex.sdk.community.live.api.request;

import f.e.d.z.c_2;

/**
 * Request for METHOD. The room is chosen by roomId and the rest are the new values.
 */
public class RequestUpdateRoom extends IBroadcastServerRequest {

    public static final String METHOD = "/stream/updateRoom";

    @c_2("roomId")
    public String roomId;

    @c_2("name")
    public String name;

    @c_2("description")
    public String description;

    @c_2("additionalInfo1")
    public String additionalInfo1;

    @c_2("additionalInfo2")
    public String additionalInfo2;

    @c_2("type")
    public String type;

    /**
     * Both dates are kept as plain Strings. No format is parsed or checked in this class.
     */
    @c_2("dateStreamStart")
    public String dateStreamStart;

    @c_2("dateReserved")
    public String dateReserved;

    public RequestUpdateRoom() {
        super(METHOD);
    }

}
