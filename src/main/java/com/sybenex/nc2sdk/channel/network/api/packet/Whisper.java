/*
 * Represents an incoming /Channel/Whisper notification. The Provider creates a Whisper and stores
 * the raw response text on it without reading the XML parser, so no fields are filled from parsed
 * content.
 */
package com.sybenex.nc2sdk.channel.network.api.packet;

import com.sybenex.nc2sdk.channel.network.packet.Notification;
import com.sybenex.nc2sdk.channel.network.provider.NotificationProvider;

import org.xmlpull.v1.XmlPullParser;

public class Whisper extends Notification {
    public static final String NAME = "/Channel/Whisper";

    public Whisper() {
        super(NAME);
    }

    public static class Provider implements NotificationProvider {

        @Override
        public Notification parseNotification(XmlPullParser parser, String responseData) throws Exception {
            Whisper whisper = new Whisper();
            whisper.setResponseData(responseData);

            return whisper;
        }
    }
}
