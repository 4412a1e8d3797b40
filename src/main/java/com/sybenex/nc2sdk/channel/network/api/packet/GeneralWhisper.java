/*
 * The Provider turns each incoming payload into a new GeneralWhisper that holds only the raw text.
 * The parser argument is never read, so no fields are extracted at this point.
 */
package com.sybenex.nc2sdk.channel.network.api.packet;

import com.sybenex.nc2sdk.channel.network.packet.Notification;
import com.sybenex.nc2sdk.channel.network.provider.NotificationProvider;

import org.xmlpull.v1.XmlPullParser;

/**
 * /Channel/GeneralWhisper Notification 이다.
 */
public class GeneralWhisper extends Notification {
    public final static String NAME = "/Channel/GeneralWhisper";

    public GeneralWhisper(){
        super(NAME);
    }

    public static class Provider implements NotificationProvider{

        @Override
        public Notification parseNotification(XmlPullParser parser, String rawData) throws Exception {
            // A new instance is created for each payload, so notifications share no state.
            GeneralWhisper oNoti = new GeneralWhisper();

            oNoti.setResponseData(rawData);

            return oNoti;
        }
    }
}
