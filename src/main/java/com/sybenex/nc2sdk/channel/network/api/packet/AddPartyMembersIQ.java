/*
 * Builds the request body for adding members to a party: a sender identity, ChannelId and
 * ChannelCenter, an optional Target block, then LocationId, Text and a PartyMembers array drawn
 * from the options map. The options map can also supply the sender, because an ActivatedMember
 * entry replaces the identity set on BaseIQ. The Provider wraps a reply as an instance that holds
 * only its raw response data.
 */
package com.sybenex.nc2sdk.channel.network.api.packet;

import android.text.TextUtils;

import com.sybenex.nc2sdk.channel.api.ActivatedMember;
import com.sybenex.nc2sdk.channel.api.PartyMember;
import com.sybenex.nc2sdk.channel.network.packet.IQ;
import com.sybenex.nc2sdk.channel.network.provider.IQProvider;
import com.sybenex.nc2sdk.channel.network.util.StringUtils;

import java.util.ArrayList;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

@SuppressWarnings("serial")
public class AddPartyMembersIQ extends BaseIQ {

	public static final String NAME = "/Channel/AddPartyMembers";

	private String mChannelId;
	private int mChannelCenter;

	private Map<String, Object> mOptions;

	public AddPartyMembersIQ() { super(NAME); }

	@SuppressWarnings("unchecked")
	@Override
	protected String getContent() {

		final StringBuilder builder;
		// With an ActivatedMember entry, the identity comes from that object instead of the
		// setDefaultParams fields; the value must be an ActivatedMember or the cast throws.
		if(mOptions != null && mOptions.containsKey("ActivatedMember")) {
			builder = getDefaultSetting((ActivatedMember)mOptions.get("ActivatedMember"));
		} else {
			builder = getDefaultSetting();
		}
		StringUtils.hugToTag(builder, "ChannelId", mChannelId);
		StringUtils.hugToTag(builder, "ChannelCenter", mChannelCenter);
		// getTargetSetting appends the Target block only when the builder is already non-empty and
		// options is non-empty.
		getTargetSetting(builder, mOptions);

		if(mOptions != null) {
			String value;
			StringBuilder arrayBuilder = null;

			for(final String key : mOptions.keySet()) {
				value = mOptions.get(key) == null ? null : mOptions.get(key).toString();

				if(value != null) {
					if(TextUtils.equals(key, "LocationId")) {
						StringUtils.hugToTag(builder, "LocationId", value, false);
					} else if(TextUtils.equals(key, "PartyMemberText")) {
						StringUtils.hugToTag(builder, "Text", value);
					} else if(TextUtils.equals(key, "PartyMembers")) {
						try {
							// The array builder is created when the key holds any non-null value,
							// so an empty list still yields an empty PartyMembers array tag.
							if(arrayBuilder == null) {
								arrayBuilder = new StringBuilder();
							}

							// Each member becomes one PartyMember element holding its five fields;
							// a wrong list or element type throws inside the loop and is caught
							// below, keeping any members already written.
							for(final PartyMember member : (ArrayList<PartyMember>) mOptions.get("PartyMembers")) {
								final StringBuilder partyMemberBuilder = new StringBuilder();
								StringUtils.hugToTag(partyMemberBuilder, "MemberType", member.memberType, false);
								StringUtils.hugToTag(partyMemberBuilder, "MemberKey", member.memberKey, false);
								StringUtils.hugToTag(partyMemberBuilder, "MemberValidateAppId", member.memberValidateAppId, false);
								StringUtils.hugToTag(partyMemberBuilder, "MemberOwner", member.memberOwner, false);
								StringUtils.hugToTag(partyMemberBuilder, "UserAlias", member.userAlias, false);
								StringUtils.hugToTag(arrayBuilder, "PartyMember", partyMemberBuilder.toString(), false);
							}
						}catch( Exception e ){
							e.printStackTrace();
						}
					}
				}
			}

			if(arrayBuilder != null) {
				StringUtils.hugToTag(builder, "PartyMembers", arrayBuilder.toString(), false, "type=\"array\"");
			}
		}
		return builder.toString();
	}

	public void setParams(final String channelId, final int channelCenter, final Map<String, Object> options) {
		mChannelId = channelId;
		mChannelCenter = channelCenter;
		mOptions = options;
	}

	public static class Provider implements IQProvider {
		@Override
		public IQ parseIQ(final XmlPullParser parser, String responseData) throws Exception {
			final AddPartyMembersIQ result = new AddPartyMembersIQ();
			result.setResponseData(responseData);
			return result;
		}
	}
}
