/*
 * Represents the ChannelInfo server notification that NotificationListener dispatches to
 * onChannelInfo.
 */
package com.sybenex.nc2sdk.channel.network.api.packet;

import com.sybenex.nc2sdk.channel.network.packet.Notification;
import com.sybenex.nc2sdk.channel.network.provider.NotificationProvider;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

@SuppressWarnings("serial")
public class ChannelInfo extends Notification {

	public static final String NAME = "/Channel/ChannelInfo";

	/**
	 * Public and never assigned here; the Provider sets only the raw response data, so this stays
	 * null unless a caller fills it.
	 */
	public JSONObject mrData;

	public ChannelInfo() {
		super(NAME);
	}

	@SuppressWarnings("unused")
	public static class Provider implements NotificationProvider {
		@Override
		public Notification parseNotification(XmlPullParser parser, String responseData) throws Exception {
			final ChannelInfo result = new ChannelInfo();
			result.setResponseData(responseData);
			return result;
		}
	}
}
