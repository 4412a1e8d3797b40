package com.sybenex.sdk.community.live.api.response;

import com.sybenex.sdk.community.live.api.response.model.ReportReason;

import f.e.d.z.c_2;

import java.util.List;

/**
 * Carries the report reasons, remainCount and maxCountPerDay. Both counts are ints that stay 0
 * when not set.
 */
public class ResponseGetReportInfo extends IBroadcastServerResponse {

    @c_2("reportReasonList")
    public List<ReportReason> reportReasonList;

    @c_2("remainCount")
    public int remainCount;

    @c_2("maxCountPerDay")
    public int maxCountPerDay;

}
