/*
 * Notification for the message path. Its parser converts the raw XML text to a JsonObject and
 * stores that object's string form as the notification's content; it does not use the pull parser
 * argument.
 */
package com.sybenex.yetisdk.gate.service.model;

import com.sybenex.yetisdk.gate.packet.Notification2;
import com.sybenex.yetisdk.provider.NotificationProvider2;
import com.sybenex.yetisdk.json.JsonObject;
import com.sybenex.yetisdk.json.JsonParser;

import org.xmlpull.v1.XmlPullParser;

public class Message2 extends Notification2 {
    public static final String PATH = "/Presence/Message";

    public Message2() {
        super(PATH);
    }

    public static class MessageParser implements NotificationProvider2 {
        @Override
        public Notification2 parseNotification(XmlPullParser parser, String xml) throws Exception {
            Message2 instance = new Message2();

            JsonObject object = JsonParser.fromXml(xml);
            instance.setContent(object.toString());

            return instance;
        }
    }
}
