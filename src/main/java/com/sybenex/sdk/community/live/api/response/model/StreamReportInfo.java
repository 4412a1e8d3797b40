package com.sybenex.sdk.community.live.api.response.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Both counts are primitives, so an absent key reads as 0; reportReasonList is null when absent.
 */
public class StreamReportInfo {

    /**
     * 유저가 하루에 할 수 있는 최대 신고 횟수
     */
    @SerializedName("maxCountPerDay")
    public int maxCountPerDay;

    /**
     * 현재 유저가 할 수 있는 남은 신고 횟수
     */
    @SerializedName("remainCount")
    public int remainCount;

    /**
     * 신고 사유 리스트
     * @see ReportReason
     */
    @SerializedName("reportReasonList")
    public List<ReportReason> reportReasonList;
}
