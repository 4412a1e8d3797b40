/*
 * Asks the server to set one user's deport flag in a room.
 */
package com.sybenex.sdk.community.live.api.request;

import com.google.gson.annotations.SerializedName;

public class RequestDeportRoom extends IBroadcastServerRequest {

    public static final String METHOD = "/stream/deportRoom";

    @SerializedName("roomId")
    public String roomId;
    @SerializedName("deportUser")
    public DeportUser deportUser;

    public RequestDeportRoom() {
        super(METHOD);
    }

    /**
     * Nested body holding the game user id and the deport flag; the flag is primitive, so it is
     * always written, even when false.
     */
    public static class DeportUser {
        @SerializedName("gameUserId")
        public String gameUserId;
        @SerializedName("deport")
        public boolean deport;

        public DeportUser(String gameUserId, boolean deport) {
            this.gameUserId = gameUserId;
            this.deport = deport;
        }
    }
}
