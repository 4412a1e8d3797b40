/*
 * Package-private base for the paged room user lists, shared by the banned, deported, hidden, room
 * user and watching list responses.
 */
package com.sybenex.sdk.community.live.api.response;

import com.sybenex.sdk.community.live.api.response.model.StreamRoomUserInfo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

class BaseResponseUserList extends IBroadcastServerResponse {

    @SerializedName("roomId")
    public String roomId;

    @SerializedName("streamRoomUserInfoList")
    public List<StreamRoomUserInfo> streamRoomUserInfoList;

    /**
     * Returned as an opaque string together with count.
     */
    @SerializedName("cursor")
    public String cursor;

    /**
     * Stays 0 when the JSON omits it.
     */
    @SerializedName("count")
    public int count;

}
