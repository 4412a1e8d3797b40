/*
 * Gson-bound guild snapshot; the master and each member reuse GameUserInfo, and each member is
 * wrapped in a GuildMemberInfo entry.
 */
package com.sybenex.sdk.community.live.api.response.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GuildInfo {

    @SerializedName("guildId")
    public String guildId;

    @SerializedName("name")
    public String name;

    /**
     * Read as sent, not counted from guildMemberInfoList; a missing key leaves it at 0.
     */
    @SerializedName("memberCount")
    public int memberCount;

    @SerializedName("masterUserInfo")
    public GameUserInfo masterUserInfo;

    @SerializedName("serverName")
    public String serverName;

    @SerializedName("guildMemberInfoList")
    public List<GuildMemberInfo> guildMemberInfoList;

    @SerializedName("gameCode")
    public String gameCode;
}
