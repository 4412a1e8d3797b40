/*
 * Represents an incoming notification rather than a request. Provider builds a new instance for
 * each message and stores the raw data string, leaving the parser untouched.
 */
package com.sybenex.nc2sdk.channel.network.api.packet;

import com.sybenex.nc2sdk.channel.network.packet.Notification;
import com.sybenex.nc2sdk.channel.network.provider.NotificationProvider;

import org.xmlpull.v1.XmlPullParser;

public class Invited extends Notification {

    public static final String NAME = "/Channel/Invited";


    public Invited() {
        super(NAME);
    }

    public static class Provider implements NotificationProvider {
        @Override
        public Notification parseNotification(XmlPullParser parser, String data) throws Exception {
            Invited notification = new Invited();

            notification.setResponseData(data);

            return notification;
        }
    }
}
