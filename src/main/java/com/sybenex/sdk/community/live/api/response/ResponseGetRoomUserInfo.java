/*
 * Response that pairs one user's game account info with their info inside a room.
 */
package com.sybenex.sdk.community.live.api.response;

import com.sybenex.sdk.community.live.api.response.model.GameUserAccountInfo;
import com.sybenex.sdk.community.live.api.response.model.StreamRoomUserInfo;

import com.google.gson.annotations.SerializedName;

public class ResponseGetRoomUserInfo extends IBroadcastServerResponse {

    @SerializedName("gameUserAccountInfo")
    public GameUserAccountInfo gameUserAccountInfo;

    @SerializedName("streamRoomUserInfo")
    public StreamRoomUserInfo streamRoomUserInfo;

}
