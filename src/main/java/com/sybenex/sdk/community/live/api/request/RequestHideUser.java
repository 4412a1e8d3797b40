/*
 * Asks the server to set whether one user is hidden in a room.
 */
package com.sybenex.sdk.community.live.api.request;

import com.google.gson.annotations.SerializedName;

public class RequestHideUser extends IBroadcastServerRequest {

    public static final String METHOD = "/stream/hideUser";

    @SerializedName("roomId")
    public String roomId;
    @SerializedName("hideUser")
    public HideUser hideUser;

    public RequestHideUser() {
        super(METHOD);
    }

    /**
     * Body pairing the game user id with the hide flag; the primitive flag is always written, even
     * when false.
     */
    public static class HideUser {
        @SerializedName("gameUserId")
        public String gameUserId;
        @SerializedName("hide")
        public boolean hide;

        public HideUser(String gameUserId, boolean hide) {
            this.gameUserId = gameUserId;
            this.hide = hide;
        }
    }
}
