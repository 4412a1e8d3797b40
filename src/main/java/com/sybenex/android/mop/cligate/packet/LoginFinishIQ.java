/*
 * Login-finish request with an empty body. Its Provider ignores the pull parser and stores the
 * response, converted by XML.toJSONObject, as JSON text in the packet's response data.
 */
package com.sybenex.android.mop.cligate.packet;

import com.sybenex.android.mop.cligate.parser.XML;
import com.sybenex.android.mop.cligate.provider.IQProvider;

import org.xmlpull.v1.XmlPullParser;

public class LoginFinishIQ extends IQ {
	public static final String NAME = "/Auth/LoginFinish";

	public LoginFinishIQ() {
		super(NAME);
	}

	@Override
	protected String getContent() {
		return null;
	}

	public static class Provider implements IQProvider {

		@Override
		public IQ parseIQ(XmlPullParser xpp, String response) throws Exception {
			LoginFinishIQ iq = new LoginFinishIQ();
			iq.setResponseData(XML.toJSONObject(response).toString());
			return iq;
		}
	}

}
