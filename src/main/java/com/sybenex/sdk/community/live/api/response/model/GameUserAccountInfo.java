package com.sybenex.sdk.community.live.api.response.model;

import com.google.gson.annotations.SerializedName;

/**
 * 게임 유저 정보
 */
public class GameUserAccountInfo {
    /**
     * 게임 유저 아이디
     */
    @SerializedName("gameUserId")
    public String gameUserId;

    /**
     * The key must match the server JSON exactly, and Gson leaves this field null when the key is
     * absent.
     */
    @SerializedName("npGameAccountId")
    public String npGameAccountId;

    /**
     * Only this account variant carries npUserId; GameUserInfo has no such field.
     */
    @SerializedName("npUserId")
    public String npUserId;

    /**
     * 캐릭터 고유 아이디
     */
    @SerializedName("characterId")
    public String characterId;

    /**
     * 캐릭터 이름
     */
    @SerializedName("characterName")
    public String characterName;

    /**
     * 서버 고유 아이디
     */
    @SerializedName("serverId")
    public String serverId;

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
