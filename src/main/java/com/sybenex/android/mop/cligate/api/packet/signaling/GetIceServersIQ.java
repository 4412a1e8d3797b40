/*
 * Defines /MplayerSignaling/GetIceServers, a request with no parameters whose getContent returns
 * an empty string. The Provider stores the reply, converted from XML to JSON, as response data
 * without picking out any server entries.
 */
package com.sybenex.android.mop.cligate.api.packet.signaling;

import com.sybenex.android.mop.cligate.packet.IQ;
import org.json.JSONObject;
import com.sybenex.android.mop.cligate.parser.XML;
import com.sybenex.android.mop.cligate.provider.IQProvider;

import org.xmlpull.v1.XmlPullParser;

public class GetIceServersIQ extends IQ {

	public static final String NAME = "/MplayerSignaling/GetIceServers";
		
	@Override	
	protected String getContent() {
		StringBuilder builder = new StringBuilder();
			
		return builder.toString();
	}
		
	public GetIceServersIQ() {
		super(NAME);
	}
	
	public static class Provider implements IQProvider {

		@Override
		public IQ parseIQ(XmlPullParser parser, String xml) throws Exception {

			GetIceServersIQ packet = new GetIceServersIQ();

			JSONObject jsonObject = XML.toJSONObject(xml);

			packet.setResponseData(jsonObject.toString());

			return packet;
		}

	}
}
