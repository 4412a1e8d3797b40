/*
 * Turns a pushed message body, with an XML pull parser, into a Notification packet.
 */
package com.sybenex.android.mop.cligate.provider;

import com.sybenex.android.mop.cligate.packet.Notification;

import org.xmlpull.v1.XmlPullParser;

public interface NotificationProvider {

    public Notification parseNotification(XmlPullParser parser, String body) throws Exception;

}
