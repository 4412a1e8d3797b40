/*
 * Renders the request body for the voice-activation call as a string of tags, built from the
 * fields that setParams fills in. Unlike the other requests here it extends IQ directly, so no
 * member identity tags lead the body. ChannelId, ChannelCenter and TransportType always appear,
 * and the rest appear only when set. The nested Provider turns a reply into a new instance that
 * carries just the raw response data.
 */
package com.sybenex.nc2sdk.channel.network.api.packet;

import android.text.TextUtils;

import com.sybenex.nc2sdk.channel.network.packet.IQ;
import com.sybenex.nc2sdk.channel.network.provider.IQProvider;
import com.sybenex.nc2sdk.channel.network.util.StringUtils;

import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

@SuppressWarnings("serial")
public class ActivateVoiceIQ extends IQ {

	public static final String NAME = "/Channel/ActivateVoice";
	private static final String TAG = "ActivateVoiceIQ";

	private String mChannelId;
	private int mChannelCenter;
	private String mChannelKey;
	private String mMemberType;
	private String mTransportType;
	private String mDefaultVoiceStatus;
	private Integer mMaxTalkCount;

	private Map<String, Object> mOptions;

	public ActivateVoiceIQ() { super(NAME); }

	@Override
	protected String getContent() {
		final StringBuilder builder = new StringBuilder();
		StringUtils.hugToTag(builder, "ChannelId", mChannelId);
		StringUtils.hugToTag(builder, "ChannelCenter", mChannelCenter);

		if(!StringUtils.isEmpty(mChannelKey)) {
			StringUtils.hugToTag(builder, "ChannelKey", mChannelKey);
		}

		// MemberType is sent only when it is non-empty and not the literal External, so an
		// External member is left out of the body.
		if(!StringUtils.isEmpty(mMemberType) && !TextUtils.equals(mMemberType, "External")) {
			StringUtils.hugToTag(builder, "MemberType", mMemberType, true);
		}

		// Unlike ChannelKey, TransportType has no emptiness check and is written whatever its
		// value.
		StringUtils.hugToTag(builder, "TransportType", mTransportType);

		if(!StringUtils.isEmpty(mDefaultVoiceStatus)) {
			StringUtils.hugToTag(builder, "DefaultVoiceStatus", mDefaultVoiceStatus, true);
		}

		// MaxTalkCount is an Integer, so null means omitted, while a value of 0 is still sent.
		if(mMaxTalkCount != null) {
			StringUtils.hugToTag(builder, "MaxTalkCount", mMaxTalkCount.intValue());
		}

		if(mOptions != null) {
			String value;
			// Of the options, only a non-null LocationId is emitted; any other key is ignored.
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

	/**
	 * setParams must run before the content is rendered; otherwise the string fields are null and
	 * ChannelCenter is 0.
	 */
	public void setParams(final String channelId, int channelCenter, final String channelKey, final String memberType,
	                      final String transportType, final String defaultVoiceStatus, final Integer maxTalkCount,
	                      final Map<String, Object> options) {
		mChannelId = channelId;
		mChannelCenter = channelCenter;
		mChannelKey = channelKey;
		mMemberType = memberType;
		mTransportType = transportType;
		mDefaultVoiceStatus = defaultVoiceStatus;
		mMaxTalkCount = maxTalkCount;
		mOptions = options;
	}

	/**
	 * Lists every field except mOptions.
	 */
	@Override
	public String toString() {
		return "ActivateVoiceIQ{" +
				"mChannelId='" + mChannelId + '\'' +
				", mChannelCenter=" + mChannelCenter +
				", mChannelKey='" + mChannelKey + '\'' +
				", mMemberType='" + mMemberType + '\'' +
				", mTransportType='" + mTransportType + '\'' +
				", mDefaultVoiceStatus='" + mDefaultVoiceStatus + '\'' +
				", mMaxTalkCount=" + mMaxTalkCount +
				"} " + super.toString();
	}

	public static class Provider implements IQProvider {
		@Override
		public IQ parseIQ(final XmlPullParser parser, final String responseData) throws Exception {
			final ActivateVoiceIQ result = new ActivateVoiceIQ();
			result.setResponseData(responseData);
			return result;
		}
	}
}
