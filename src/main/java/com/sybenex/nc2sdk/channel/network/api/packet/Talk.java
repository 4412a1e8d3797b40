/*
 * Represents an incoming /Channel/Talk notification. Its Provider ignores the XML parser and
 * returns a new Talk holding only the raw response text, so any parsing is left to whoever reads
 * that data.
 */
package com.sybenex.nc2sdk.channel.network.api.packet;

import com.sybenex.nc2sdk.channel.network.packet.Notification;
import com.sybenex.nc2sdk.channel.network.provider.NotificationProvider;

import org.xmlpull.v1.XmlPullParser;

public class Talk extends Notification {
    public static final String NAME = "/Channel/Talk";

    public Talk() {
        super(NAME);
    }

    public static class Provider implements NotificationProvider {

        @Override
        public Notification parseNotification(XmlPullParser parser, String responseData) throws Exception {
            Talk talk = new Talk();
            talk.setResponseData(responseData);
            return talk;
        }
    }
}
