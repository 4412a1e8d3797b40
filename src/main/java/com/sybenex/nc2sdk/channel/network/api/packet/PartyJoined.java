/*
 * Notification received when a party is joined, registered under the "/Channel/PartyJoined" name.
 * Its Provider does not read the parser. It creates a new instance and passes only the response id
 * to setResponseData.
 */
package com.sybenex.nc2sdk.channel.network.api.packet;

import com.sybenex.nc2sdk.channel.network.packet.Notification;
import com.sybenex.nc2sdk.channel.network.provider.NotificationProvider;

import org.xmlpull.v1.XmlPullParser;

/**
 * 파티 참여 시 받는 노티피케이션 입니다.<br>
 * <br>
 *
 */
public class PartyJoined extends Notification {

    public static final String NAME = "/Channel/PartyJoined";

    public PartyJoined() {
        super(NAME);
    }

    public static class Provider implements NotificationProvider {
        @Override
        public Notification parseNotification(XmlPullParser parser, String id) throws Exception {
            Notification notification = new PartyJoined();
            notification.setResponseData(id);
            return notification;
        }
    }

}
