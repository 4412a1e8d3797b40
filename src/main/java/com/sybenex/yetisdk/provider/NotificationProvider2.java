/*
 * Parses a notification body into a Notification2 object, using the given pull parser.
 */
package com.sybenex.yetisdk.provider;

import com.sybenex.yetisdk.gate.packet.Notification2;

import org.xmlpull.v1.XmlPullParser;

public interface NotificationProvider2 {
	Notification2 parseNotification(XmlPullParser parser, String body) throws Exception;
}
