/*
 * Represents the /Presence/Message notification. Its nested Provider converts the raw XML text
 * with XML.toJSONObject and stores the serialized JSON as the packet's response data, without
 * using the pull parser argument.
 */
package com.sybenex.android.mop.cligate.api.packet;

import com.sybenex.android.mop.cligate.packet.Notification;
import org.json.JSONObject;
import com.sybenex.android.mop.cligate.parser.XML;
import com.sybenex.android.mop.cligate.provider.NotificationProvider;

import org.xmlpull.v1.XmlPullParser;

public class Notice extends Notification {

	public static final String NAME = "/Presence/Message";

	public Notice() {
		super(NAME);
	}

	public static class Provider implements NotificationProvider {

		@Override
		public Notification parseNotification(XmlPullParser parser, String xml) throws Exception {

			Notice packet = new Notice();

			JSONObject jsonObject = XML.toJSONObject(xml);
					
			// The reply is kept whole as JSON text and no fields are copied into this object, so
			// handlers read the message from the response data.
			packet.setResponseData(jsonObject.toString());
			
			return packet;
		}

	}
}
