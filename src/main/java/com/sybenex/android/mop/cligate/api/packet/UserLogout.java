/*
 * Represents the /Presence/UserLogout notification. Its Provider converts the raw XML to JSON and
 * stores the serialized text as response data, which NotificationListener delivers through
 * onUserLogout.
 */
package com.sybenex.android.mop.cligate.api.packet;

import com.sybenex.android.mop.cligate.packet.Notification;
import org.json.JSONObject;
import com.sybenex.android.mop.cligate.parser.XML;
import com.sybenex.android.mop.cligate.provider.NotificationProvider;

import org.xmlpull.v1.XmlPullParser;

public class UserLogout extends Notification {

	public static final String NAME = "/Presence/UserLogout";

	public UserLogout() {
		super(NAME);
	}
			
	public static class Provider implements NotificationProvider {

		@Override
		public Notification parseNotification(XmlPullParser parser, String xml) throws Exception {

			UserLogout packet = new UserLogout();

			JSONObject jsonObject = XML.toJSONObject(xml);
					
			// Nothing is extracted from the reply, so handlers must read the user details from the
			// stored JSON text.
			packet.setResponseData(jsonObject.toString());
			
			return packet;
		}

	}
}
