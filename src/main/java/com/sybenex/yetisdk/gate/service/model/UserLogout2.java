/*
 * Notification for the user logout path. Its parser converts the XML text to a JsonObject and
 * stores that object's string form as the content of a new instance, without using the pull parser
 * argument.
 */
package com.sybenex.yetisdk.gate.service.model;

import com.sybenex.yetisdk.gate.packet.Notification2;
import com.sybenex.yetisdk.provider.NotificationProvider2;
import com.sybenex.yetisdk.json.JsonObject;
import com.sybenex.yetisdk.json.JsonParser;

import org.xmlpull.v1.XmlPullParser;

public class UserLogout2 extends Notification2 {
    public static final String PATH = "/Presence/UserLogout";


    public UserLogout2() {
        super(PATH);
    }

    public static class UserLogoutParser implements NotificationProvider2 {
        @Override
        public Notification2 parseNotification(XmlPullParser parser, String xml) throws Exception {
            UserLogout2 instance = new UserLogout2();

            JsonObject object = JsonParser.fromXml(xml);
            instance.setContent(object.toString());

            return instance;
        }
    }
}
