/*
 * Asks for report info of the kind named by reportType, a free string that is not checked here.
 */
package com.sybenex.sdk.community.live.api.request;

import com.google.gson.annotations.SerializedName;

public class RequestGetReportInfo extends IBroadcastServerRequest {

    public static final String METHOD = "/stream/getReportInfo";

    @SerializedName("reportType")
    public String reportType;

    public RequestGetReportInfo() {
        super(METHOD);
    }
}
