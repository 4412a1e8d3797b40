/*
 * Builds the request body for the channel activate call: the member identity from BaseIQ, then
 * ChannelId, ChannelCenter and, optionally, a LocationId taken from the options map. Callers set
 * the values through setParams before the content is rendered; the Provider wraps a server reply
 * into a fresh instance that holds only the raw response data.
 */
package com.sybenex.nc2sdk.channel.network.api.packet;

import android.text.TextUtils;

import com.sybenex.nc2sdk.channel.network.packet.IQ;
import com.sybenex.nc2sdk.channel.network.provider.IQProvider;
import com.sybenex.nc2sdk.channel.network.util.StringUtils;

import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

@SuppressWarnings("serial")
public class ActivateChannelMemberIQ extends BaseIQ {

	public static final String NAME = "/Channel/Activate";

	private String mChannelId;
	private int mChannelCenter;
	private Map<String, Object> mOptions;

	public ActivateChannelMemberIQ() { super(NAME); }

	@Override
	protected String getContent() {
		final StringBuilder builder = getDefaultSetting();

		StringUtils.hugToTag(builder, "ChannelId", mChannelId);
		StringUtils.hugToTag(builder, "ChannelCenter", mChannelCenter);

		if(mOptions != null) {
			String value; 
			// Only the LocationId key is emitted; other keys and null values are skipped, so an
			// unrelated map adds nothing.
			for(final String key : mOptions.keySet()) {
				value = mOptions.get(key) == null ? null : mOptions.get(key).toString();
				
				if(value != null) {
					if(TextUtils.equals(key, "LocationId")) {
						StringUtils.hugToTag(builder, "LocationId", value, false);
					}
				}
			}
		}
		return builder.toString();
	}

	public void setParams(final String channelId, final int channelCenter, final Map<String, Object> options) {
		mChannelId = channelId;
		mChannelCenter = channelCenter;
		mOptions = options;
	}

	public static final class Provider implements IQProvider {
		@Override
		public IQ parseIQ(final XmlPullParser parser, String responseData) throws Exception {
			final ActivateChannelMemberIQ result = new ActivateChannelMemberIQ();
			result.setResponseData(responseData);
			return result;
		}
	}
}
