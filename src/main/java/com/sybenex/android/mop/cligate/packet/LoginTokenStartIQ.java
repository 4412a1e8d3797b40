/*
 * Login-token-start request carrying the client random bytes, Base64-encoded without line breaks,
 * under a ClientRand tag. Its Provider stores the response as JSON text in the packet's response
 * data.
 */
package com.sybenex.android.mop.cligate.packet;

import android.util.Base64;

import com.sybenex.android.mop.cligate.parser.XML;
import com.sybenex.android.mop.cligate.provider.IQProvider;
import com.sybenex.android.mop.cligate.util.StringUtils;

import org.xmlpull.v1.XmlPullParser;

public class LoginTokenStartIQ extends IQ {
	public final static String NAME = "/Auth/LoginTokenStart";
	private byte[] mClientRandBytes;

	public LoginTokenStartIQ() {
		super(NAME);
	}

	@Override
	protected String getContent() {

		StringBuilder builder = new StringBuilder();
		StringUtils.hugToTag(builder, "ClientRand", Base64.encodeToString(mClientRandBytes, Base64.NO_WRAP));
		return builder.toString();

	}

	/**
	 * Must run before toPacket, since getContent encodes whatever bytes are stored here.
	 */
	public void setParams(byte[] clientRandBytes) {
		mClientRandBytes = clientRandBytes;
	}

	public static class Provider implements IQProvider {
		@Override
		public IQ parseIQ(XmlPullParser xpp, String response) throws Exception {
			LoginTokenStartIQ iq = new LoginTokenStartIQ();
			iq.setResponseData(XML.toJSONObject(response).toString());
			return iq;
		}
	}
}
