package com.sybenex.sdk.community.live.api.response.model;

import com.google.gson.annotations.SerializedName;

/**
 * Unlike StreamRoomInfo, closeRemainSecond is a boxed Integer here, so null means the update
 * omitted it. Check for null before unboxing.
 */
public class StreamRoomUpdateStatusInfo {

    /**
     * 해당 Stream에 참여 한 유저의 수.
     */
    @SerializedName("memberCount")
    public int memberCount;

    /**
     * 방을 닫기 까지 남은 시간(초).
     */
    @SerializedName("closeRemainSecond")
    public Integer closeRemainSecond;

    /**
     * Stream 시청한 횟수.
     */
    @SerializedName("viewCount")
    public int viewCount;

    /**
     * 현재 시청 중인 유저 인원수
     */
    @SerializedName("watchingCount")
    public int watchingCount;

    /**
     * 스트리밍 상태
     */
    @SerializedName("streamStatus")
    public String streamStatus;
}
