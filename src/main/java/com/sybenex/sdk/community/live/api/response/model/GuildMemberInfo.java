/*
 * Wraps one GameUserInfo as a single guild member list entry.
 */
package com.sybenex.sdk.community.live.api.response.model;

import com.google.gson.annotations.SerializedName;

public class GuildMemberInfo {

    @SerializedName("gameUserInfo")
    public GameUserInfo gameUserInfo;
}
