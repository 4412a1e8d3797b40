/*
 * Sends /MplayerPush/RemovePushs with a single PlayAppId tag and stores the reply, converted from
 * XML to JSON, unchanged as response data. setParams must be called before the body is built;
 * otherwise the tag is built from a null id.
 */
package com.sybenex.android.mop.cligate.api.packet.push;

import com.sybenex.android.mop.cligate.packet.IQ;
import org.json.JSONObject;
import com.sybenex.android.mop.cligate.parser.XML;
import com.sybenex.android.mop.cligate.provider.IQProvider;
import com.sybenex.android.mop.cligate.util.StringUtils;

import org.xmlpull.v1.XmlPullParser;

public class RemovePushsIQ extends IQ {

	public static final String NAME = "/MplayerPush/RemovePushs";
			
	private String mPlayAppId;
		
	@Override	
	protected String getContent() {
		StringBuilder builder = new StringBuilder();
				
		StringUtils.hugToTag(builder, "PlayAppId", mPlayAppId);		
		
		return builder.toString();
	}
	
	public void setParams(String playAppId) {
		mPlayAppId = playAppId;
	}
		
	public RemovePushsIQ() {
		super(NAME);
	}
			
	public static class Provider implements IQProvider {

		@Override
		public IQ parseIQ(XmlPullParser parser, String xml) throws Exception {
			
			RemovePushsIQ packet = new RemovePushsIQ();

			JSONObject jsonObject = XML.toJSONObject(xml);
					
			// No field of the reply is checked or extracted, so callers must read the outcome from
			// the stored JSON text.
			packet.setResponseData(jsonObject.toString());
			
			return packet;
		}

	}

}
