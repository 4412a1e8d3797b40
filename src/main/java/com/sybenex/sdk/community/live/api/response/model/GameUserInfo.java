package com.sybenex.sdk.community.live.api.response.model;

import com.google.gson.annotations.SerializedName;

/**
 * 게임 유저 정보
 */
public class GameUserInfo {
    /**
     * 게임 유저 아이디
     */
    @SerializedName("gameUserId")
    public String gameUserId;

    /**
     * Shares gameUserId, npGameAccountId and characterId with GameUserAccountInfo but has no
     * npUserId or serverId. Each is null when the response omits it. GuildInfo uses this type for
     * the master and for each member.
     */
    @SerializedName("npGameAccountId")
    public String npGameAccountId;

    /**
     * 캐릭터 고유 아이디
     */
    @SerializedName("characterId")
    public String characterId;

    /**
     * 대표 태그
     */
    @SerializedName("tag")
    public String tag;

    /**
     * 자기 소개
     */
    @SerializedName("intro")
    public String intro;

    /**
     * 대표 이미지 Large.
     */
    @SerializedName("profileImageUrlLarge")
    public String profileImageUrlLarge;

    /**
     * 대표 이미지 Small.
     */
    @SerializedName("profileImageUrlSmall")
    public String profileImageUrlSmall;

    /**
     * 유저 테마 컬러.
     */
    @SerializedName("userThemeColor")
    public String userThemeColor;

    /**
     * 캐릭터 이름
     */
    @SerializedName("characterName")
    public String characterName;

    /**
     * 서버 이름
     */
    @SerializedName("serverName")
    public String serverName;

    /**
     * 게임 고유 식별자.
     */
    @SerializedName("gameCode")
    public String gameCode;
}
