package com.sybenex.sdk.community.live.api.response.model;

import com.google.gson.annotations.SerializedName;

/**
 * Stream 상세 정보<br>
 * Stream 상세 정보를 갖고 있는 객체입니다.
 */
public class StreamInfo {

    /**
     * Stream 고유 식별 번호.
     */
    @SerializedName("streamId")
    public String streamId;

    /**
     * Stream에 접근 할 수 있는 URL.
     */
    @SerializedName("url")
    public String url;

    /**
     * Stream type.
     */
    @SerializedName("type")
    public String type;

    /**
     * Stream 시작 일시
     */
    @SerializedName("startDate")
    public long startDate;

    /**
     * Stream 종료 일시
     */
    @SerializedName("endDate")
    public long endDate;

    /**
     * Stream이 진행되었던 시간(초).
     */
    @SerializedName("streamSecond")
    public int streamSecond;

    /**
     * Stream 시청 횟수.
     */
    @SerializedName("viewCount")
    public int viewCount;
}
