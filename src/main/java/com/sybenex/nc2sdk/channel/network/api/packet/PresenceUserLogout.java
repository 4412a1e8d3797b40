/*
 * Notification for "/Presence/UserLogout" that carries a user id, a game account id and an integer
 * reason code. These are exposed both as public fields and through getters and setters. The
 * Provider builds a bare instance and hands it only the response id, so the fields stay null and
 * zero unless set later.
 */
package com.sybenex.nc2sdk.channel.network.api.packet;

import com.sybenex.nc2sdk.channel.network.packet.Notification;
import com.sybenex.nc2sdk.channel.network.provider.NotificationProvider;

import org.xmlpull.v1.XmlPullParser;

public class PresenceUserLogout extends Notification {

    public static final String NAME = "/Presence/UserLogout";

    public String userId;
    public String gameAccountId;
    /**
     * Stays 0 until setReason or a direct field write changes it. No code here gives the codes any
     * meaning.
     */
    public int reason;

    public PresenceUserLogout() {
        super(NAME);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGameAccountId() {
        return gameAccountId;
    }

    public void setGameAccountId(String gameAccountId) {
        this.gameAccountId = gameAccountId;
    }

    public int getReason() {
        return reason;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "PresenceUserLogout{" +
                "UserId='" + userId + '\'' +
                ", GameAccountId=" + gameAccountId +
                ", Reason='" + String.valueOf(reason) + '}';
    }

    public static class Provider implements NotificationProvider {
        @Override
        public Notification parseNotification(XmlPullParser parser, String id) throws Exception {
            Notification notification = new PresenceUserLogout();
            notification.setResponseData(id);
            return notification;
        }
    }

}
