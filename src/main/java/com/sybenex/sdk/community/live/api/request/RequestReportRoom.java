/*
 * Request for reporting a room: it carries the room id, the reporting game user, a numeric reason
 * id and free text, and sends them to the report-room path.
 */
package com.sybenex.sdk.community.live.api.request;

import com.google.gson.annotations.SerializedName;

public class RequestReportRoom extends IBroadcastServerRequest {

    public static final String METHOD = "/stream/reportRoom";

    @SerializedName("roomId")
    public String roomId;

    @SerializedName("gameUserId")
    public String gameUserId;

    /**
     * A primitive int, so an unset reason is sent as 0 rather than left out.
     */
    @SerializedName("reportReasonId")
    public int reportReasonId;

    @SerializedName("description")
    public String description;

    public RequestReportRoom() {
        super(METHOD);
    }

}
