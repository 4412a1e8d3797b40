/*
 * Represents the AddVoiceTalk server notification that NotificationListener dispatches to
 * onAddVoiceTalk; it carries nothing beyond the raw response data.
 */
package com.sybenex.nc2sdk.channel.network.api.packet;

import com.sybenex.nc2sdk.channel.network.packet.Notification;
import com.sybenex.nc2sdk.channel.network.provider.NotificationProvider;

import org.xmlpull.v1.XmlPullParser;

@SuppressWarnings("serial")
public class AddVoiceTalk extends Notification {

	public static final String NAME = "/Channel/AddVoiceTalk";

	public AddVoiceTalk() {
		super(NAME);
	}

	@SuppressWarnings("unused")
	public static class Provider implements NotificationProvider {
		@Override
		public Notification parseNotification(XmlPullParser parser, String responseData) throws Exception {
			final AddVoiceTalk result = new AddVoiceTalk();
			result.setResponseData(responseData);
			return result;
		}
	}
}
