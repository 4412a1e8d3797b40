package com.sybenex.sdk.community.live.api.response.model;

import com.google.gson.annotations.SerializedName;

/**
 * Stream Room에 참여하고 있는 유저 정보
 */
public class StreamRoomUserInfo {

    /**
     * Room User 고유 식별 번호.
     */
    @SerializedName("roomUserId")
    public String roomUserId;

    /**
     * Game User 고유 식별 번호.
     */
    @SerializedName("gameUserId")
    public String gameUserId;

    /**
     * Game Code.
     */
    @SerializedName("gameCode")
    public String gameCode;

    /**
     * Stream User 고유 식별 번호.
     */
    @SerializedName("playerId")
    public String playerId;

    /**
     * Stream User 역할 정보
     */
    @SerializedName("role")
    public String role;

    /**
     * Stream User 이름
     */
    @SerializedName("name")
    public String name;

    /**
     * 자기 소개 정보.
     */
    @SerializedName("intro")
    public String intro;

    /**
     * 프로필 이미지 Small.
     */
    @SerializedName("profileImageSmall")
    public String profileImageSmall;

    /**
     * 프로필 이미지 Large.
     */
    @SerializedName("profileImageLarge")
    public String profileImageLarge;

    /**
     * 마지막으로 입력된 메시지.
     */
    @SerializedName("lastMessage")
    public String lastMessage;

    /**
     * 방에서 강퇴 되었는지 여부 정보
     */
    @SerializedName("deported")
    public boolean deported;

    /**
     * 채팅이 비활성화 되었는지 여부 정보
     */
    @SerializedName("banned")
    public boolean banned;

    /**
     * 블라인드 처리 되었는지 여부 정보
     */
    @SerializedName("hide")
    public boolean hide;

    /**
     * 유저 대표 테마 컬러 값.
     */
    @SerializedName("userThemeColor")
    public String userThemeColor;

}
