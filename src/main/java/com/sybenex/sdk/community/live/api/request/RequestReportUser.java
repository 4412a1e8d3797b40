/*
 * Request for reporting a user: it sends the room id, the game user id, a numeric reason id and
 * free text to the report-user path.
 */
package com.sybenex.sdk.community.live.api.request;

import com.google.gson.annotations.SerializedName;

public class RequestReportUser extends IBroadcastServerRequest {

    public static final String METHOD = "/stream/reportUser";

    @SerializedName("roomId")
    public String roomId;

    @SerializedName("gameUserId")
    public String gameUserId;

    /**
     * An unset reason is sent as 0, because int cannot be null.
     */
    @SerializedName("reportReasonId")
    public int reportReasonId;

    @SerializedName("description")
    public String description;

    public RequestReportUser() {
        super(METHOD);
    }

}
