/*
 * Represents a push notification on the YetiSignaling NotifySignaling path; its parser parses the
 * raw JSON and stores it back as the notification's content without changing any field.
 */
package com.sybenex.yetisdk.signaling;

import org.xmlpull.v1.XmlPullParser;

import com.sybenex.yetisdk.gate.packet.Notification2;
import com.sybenex.yetisdk.provider.NotificationProvider2;
import com.sybenex.yetisdk.json.JsonObject;
import com.sybenex.yetisdk.json.JsonParser;

public class NotifySignalingNotification extends Notification2 {
    public static final String PATH = "/NotifySignaling";

    public NotifySignalingNotification() {
        // Unlike ListGamesIq, this path has no app prefix and is always
        // "/YetiSignaling/NotifySignaling".
        super("/YetiSignaling" + PATH);
    }

    public static class NotifySignalingParser implements NotificationProvider2 {

        @Override
        public Notification2 parseNotification(XmlPullParser parser, String rawData) throws Exception {
            NotifySignalingNotification notification = new NotifySignalingNotification();
            JsonObject object = JsonParser.parse(rawData);
            // Content is the parsed object serialized again, not rawData itself.
            notification.setContent(object.toString());
            return notification;
        }
    }
}
