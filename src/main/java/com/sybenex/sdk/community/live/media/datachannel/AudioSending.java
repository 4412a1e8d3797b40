/*
 * Gson model for a data-channel message: JSON "player_ids" fills playerIds, alongside the
 * inherited "type" field.
 */
package com.sybenex.sdk.community.live.media.datachannel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AudioSending extends BaseData {

    @SerializedName("player_ids")
    private List<String> playerIds;

    public List<String> getPlayerIds() {
        return playerIds;
    }
}
