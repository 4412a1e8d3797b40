/*
 * Deprecated notification type for the "/Presence/Message" name, visible only inside this package.
 * Its Provider builds an empty instance and passes the response id to setResponseData without
 * reading anything from the parser.
 */
package com.sybenex.nc2sdk.channel.network.api.packet;

import com.sybenex.nc2sdk.channel.network.packet.Notification;
import com.sybenex.nc2sdk.channel.network.provider.NotificationProvider;

import org.xmlpull.v1.XmlPullParser;

@Deprecated
class Notice extends Notification {

    public static final String NAME = "/Presence/Message";

    public Notice() {
        super(NAME);
    }

    public static class Provider implements NotificationProvider {
        @Override
        public Notification parseNotification(XmlPullParser parser, String id) throws Exception {
            Notification notification = new Notice();
            notification.setResponseData(id);
            return notification;
        }
    }

}
