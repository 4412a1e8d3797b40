/*
 * Wraps the /Channel/DeleteVoiceTalk notification. The Provider creates a new instance and only
 * stores the raw payload, without reading the XML parser, so any field extraction happens later on
 * the stored response data.
 */
package com.sybenex.nc2sdk.channel.network.api.packet;

import com.sybenex.nc2sdk.channel.network.packet.Notification;
import com.sybenex.nc2sdk.channel.network.provider.NotificationProvider;

import org.xmlpull.v1.XmlPullParser;

public class DeleteVoiceTalk extends Notification {
    public final static String NAME = "/Channel/DeleteVoiceTalk";

    public DeleteVoiceTalk() {
        super(NAME);
    }

    public static class Provider implements NotificationProvider {

        @Override
        public Notification parseNotification(XmlPullParser parser, String rawData) throws Exception {
            DeleteVoiceTalk iq = new DeleteVoiceTalk();

            iq.setResponseData(rawData);
            return iq;
        }
    }
}
