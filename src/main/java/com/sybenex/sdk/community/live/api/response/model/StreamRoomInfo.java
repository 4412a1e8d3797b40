package com.sybenex.sdk.community.live.api.response.model;

import com.google.gson.annotations.SerializedName;

/**
 * Dates are longs and counters ints, so keys the server omits decode as 0 or false and can't be
 * told from real zeros. Only strings and nested objects come back null. StreamRoomUpdateStatusInfo
 * carries later changes to the counters.
 */
public class StreamRoomInfo {

    /**
     * Game 고유 식별 번호.
     */
    @SerializedName("gameCode")
    public String gameCode;

    /**
     * Stream Room 고유 식별 번호.
     */
    @SerializedName("roomId")
    public String roomId;

    /**
     * Stream Room 이름.
     */
    @SerializedName("name")
    public String name;

    /**
     * Stream Room 설명.
     */
    @SerializedName("description")
    public String description;

    /**
     * 초대 링크 URL.
     */
    @SerializedName("inviteLinkUrl")
    public String inviteLinkUrl;

    /**
     * Stream 유형.
     */
    @SerializedName("type")
    public String type;

    /**
     * Stream 최대 인원.
     */
    @SerializedName("memberCount")
    public int memberCount;

    /**
     * Stream 썸네일 Url.
     */
    @SerializedName("thumbnailUrl")
    public String thumbnailUrl;

    /**
     * Stream Room 생성 일시.
     */
    @SerializedName("dateCreated")
    public long dateCreated;

    /**
     * Stream 예약 일시.
     */
    @SerializedName("dateReserved")
    public long dateReserved;

    /**
     * Stream 시작 일시.
     */
    @SerializedName("dateStreamStart")
    public long dateStreamStart;


    /**
     * Stream이 시작 된 이후 경과 시간(초)
     */
    @SerializedName("elapsedSecond")
    public int elapsedSecond;

    /**
     * 방을 닫기 까지 남은 시간(초).
     */
    @SerializedName("closeRemainSecond")
    public int closeRemainSecond;

    /**
     * Room이 닫혔는지 여부.
     */
    @SerializedName("closed")
    public boolean closed;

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
     * VOD 공개 여부
     */
    @SerializedName("vodPublished")
    public boolean vodPublished;

    /**
     * 스트리밍 정보
     */
    @SerializedName("streamInfo")
    public StreamInfo streamInfo;

    /**
     * Stream Room 방장 유저 정보
     * @see StreamRoomUserInfo
     */
    @SerializedName("ownerUserInfo")
    public StreamRoomUserInfo ownerUserInfo;

    /**
     * Plain string, not parsed. The same key appears in StreamRoomUpdateStatusInfo, which carries
     * later changes to it.
     */
    @SerializedName("streamStatus")
    public String streamStatus;

}
