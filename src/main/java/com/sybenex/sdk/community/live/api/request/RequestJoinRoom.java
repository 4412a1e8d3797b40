/*
 * Asks to join a room, given its roomId and roomKey.
 */
package com.sybenex.sdk.community.live.api.request;

import com.google.gson.annotations.SerializedName;

public class RequestJoinRoom extends IBroadcastServerRequest {

    public static final String METHOD = "/stream/joinRoom";

    @SerializedName("roomId")
    public String roomId;
    @SerializedName("roomKey")
    public String roomKey;

    public RequestJoinRoom() {
        super(METHOD);
    }

    /**
     * roomKey is quoted but roomId is not; super.toString is Object's, which adds the class name
     * and hash.
     */
    @Override
    public String toString() {
        return "RequestJoinRoom{" +
                "roomId=" + roomId +
                ", roomKey='" + roomKey + '\'' +
                "} " + super.toString();
    }
}
