/*
 * Report options: the reason list, plus remaining and per-day maximum counts.
 */
package com.sybenex.sdk.community.live.api.response;

import com.sybenex.sdk.community.live.api.response.model.ReportReason;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponseGetReportInfo extends IBroadcastServerResponse {

    @SerializedName("reportReasonList")
    public List<ReportReason> reportReasonList;

    /**
     * An int, so it reads 0 both when the count is used up and when the key is missing.
     */
    @SerializedName("remainCount")
    public int remainCount;

    @SerializedName("maxCountPerDay")
    public int maxCountPerDay;

}
