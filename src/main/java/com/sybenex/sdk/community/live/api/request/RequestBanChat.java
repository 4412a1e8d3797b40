/*
 * Asks the server to set one user's chat ban in a room.
 */
package com.sybenex.sdk.community.live.api.request;

import com.google.gson.annotations.SerializedName;

public class RequestBanChat extends IBroadcastServerRequest {

    public static final String METHOD = "/stream/banChat";

    @SerializedName("roomId")
    public String roomId;
    @SerializedName("banChatUser")
    public BanChatUser banChatUser;

    public RequestBanChat() {
        super(METHOD);
    }

    /**
     * Pairs the target game user id with the ban flag; the primitive flag is always written,
     * including when it is false.
     */
    public static class BanChatUser {
        @SerializedName("gameUserId")
        public String gameUserId;
        @SerializedName("ban")
        public boolean ban;

        public BanChatUser(String gameUserId, boolean ban) {
            this.gameUserId = gameUserId;
            this.ban = ban;
        }
    }
}
