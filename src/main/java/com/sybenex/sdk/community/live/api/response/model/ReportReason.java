package com.sybenex.sdk.community.live.api.response.model;

import com.google.gson.annotations.SerializedName;

/**
 * 신고 사유(Report Reason) 정보
 */
public class ReportReason {
    /**
     * 신고 사유 번호
     */
    @SerializedName("reportReasonId")
    public int reportReasonId;

    /**
     * 신고 사유 명
     */
    @SerializedName("name")
    public String name;

    /**
     * 신고 사유에 대한 설명
     */
    @SerializedName("description")
    public String description;

    /**
     * 신고 리스트 정렬 순서
     */
    @SerializedName("order")
    public int order;

}
