/*
 * Requests /MplayerSignaling/GetAppData for one data key given through setParams. Its Provider
 * stores the reply, converted from XML to JSON, as response data.
 */
package com.sybenex.android.mop.cligate.api.packet.signaling;

import com.sybenex.android.mop.cligate.packet.IQ;
import org.json.JSONObject;
import com.sybenex.android.mop.cligate.parser.XML;
import com.sybenex.android.mop.cligate.provider.IQProvider;
import com.sybenex.android.mop.cligate.util.StringUtils;

import org.xmlpull.v1.XmlPullParser;

public class GetAppDataIQ extends IQ {

	public static final String NAME = "/MplayerSignaling/GetAppData";
			
	private String mDataKey;		
		
	@Override	
	protected String getContent() {
		StringBuilder builder = new StringBuilder();

		// The key is read when the body is built, so setParams must come first. A later call to
		// setParams changes the next body that is built.
		StringUtils.hugToTag(builder, "DataKey", mDataKey);
			
		return builder.toString();
	}
	
	public void setParams(String dataKey) {
		mDataKey = dataKey;	
	}
		
	public GetAppDataIQ() {
		super(NAME);
	}
	
	public static class Provider implements IQProvider {

		@Override
		public IQ parseIQ(XmlPullParser parser, String xml) throws Exception {

			GetAppDataIQ packet = new GetAppDataIQ();

			JSONObject jsonObject = XML.toJSONObject(xml);

			packet.setResponseData(jsonObject.toString());

			return packet;
		}

	}
}
