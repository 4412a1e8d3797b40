/*
 * Represents the /MplayerSignaling/NotifySignaling notification. Its Provider converts the raw XML
 * text to JSON and stores it as response data, which NotificationListener passes on through
 * onNotifySignaling.
 */
package com.sybenex.android.mop.cligate.api.packet.signaling;

import com.sybenex.android.mop.cligate.packet.Notification;
import org.json.JSONObject;
import com.sybenex.android.mop.cligate.parser.XML;
import com.sybenex.android.mop.cligate.provider.NotificationProvider;

import org.xmlpull.v1.XmlPullParser;

public class NotifySignaling extends Notification {

	public static final String NAME = "/MplayerSignaling/NotifySignaling";

	public NotifySignaling() {
		super(NAME);
	}

	public static class Provider implements NotificationProvider {

		@Override
		public Notification parseNotification(XmlPullParser parser, String xml) throws Exception {

			NotifySignaling packet = new NotifySignaling();
			JSONObject jsonObject = XML.toJSONObject(xml);
			packet.setResponseData(jsonObject.toString());
			return packet;
		}

	}
}
