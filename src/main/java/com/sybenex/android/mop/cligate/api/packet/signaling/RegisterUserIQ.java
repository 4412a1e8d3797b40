/*
 * Sends /MplayerSignaling/RegisterUser with one UserType integer set through setParams. Its
 * Provider stores the reply, converted from XML to JSON, as response data.
 */
package com.sybenex.android.mop.cligate.api.packet.signaling;

import com.sybenex.android.mop.cligate.packet.IQ;
import org.json.JSONObject;
import com.sybenex.android.mop.cligate.parser.XML;
import com.sybenex.android.mop.cligate.provider.IQProvider;
import com.sybenex.android.mop.cligate.util.StringUtils;

import org.xmlpull.v1.XmlPullParser;

public class RegisterUserIQ extends IQ {

	public static final String NAME = "/MplayerSignaling/RegisterUser";

	private int mUserType;

	@Override
	protected String getContent() {
		StringBuilder builder = new StringBuilder();

		// UserType is 0 when setParams was not called, because the int field is read when the body
		// is built.
		StringUtils.hugToTag(builder, "UserType", mUserType);

		return builder.toString();
	}

	public void setParams(int userType) {
		mUserType = userType;
	}

	public RegisterUserIQ() {
		super(NAME);
	}

	public static class Provider implements IQProvider {

		@Override
		public IQ parseIQ(XmlPullParser parser, String xml) throws Exception {

			RegisterUserIQ packet = new RegisterUserIQ();

			JSONObject jsonObject = XML.toJSONObject(xml);

			packet.setResponseData(jsonObject.toString());

			return packet;
		}

	}
}
