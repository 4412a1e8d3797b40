/*
 * Defines the /MplayerPush/GetPushsBadgeCount request, whose body is an empty string, and parses
 * its reply. The constructor is private, so only this class and its nested Provider create
 * instances. The Provider normalizes Games.Value into a JSON array before storing the JSON text as
 * response data.
 */
package com.sybenex.android.mop.cligate.api.packet.push;

import com.sybenex.android.mop.cligate.packet.IQ;
import org.json.JSONArray;
import org.json.JSONObject;
import com.sybenex.android.mop.cligate.parser.XML;
import com.sybenex.android.mop.cligate.provider.IQProvider;

import org.xmlpull.v1.XmlPullParser;

public class GetPushsBadgeCountIQ extends IQ {

	public static final String NAME = "/MplayerPush/GetPushsBadgeCount";
		
	@Override	
	protected String getContent() {
		StringBuilder builder = new StringBuilder();
		return builder.toString();
	}
	
	private GetPushsBadgeCountIQ()
	{
		super(NAME);	
	}
	
	public static class Provider implements IQProvider {

		@Override
		public IQ parseIQ(XmlPullParser parser, String xml) throws Exception {
			
			GetPushsBadgeCountIQ packet = new GetPushsBadgeCountIQ();
			
			JSONObject jsonObject = XML.toJSONObject(xml);
			
			// Value may arrive as a single object, an array, or some other value. A single object
			// {..} becomes the one-element array [{..}], an array is left as is, and any other
			// non-null value, such as a string, becomes []. A Value that is absent stays absent.
			Object object = jsonObject.optJSONObject("Games").opt("Value");
			if (object != null) {
				if (object instanceof JSONObject) {
					JSONArray array = new JSONArray();
					array.put(object);
					jsonObject.optJSONObject("Games").put("Value", array);
				} else if (object instanceof JSONArray) {
					
				} else {
					jsonObject.optJSONObject("Games").put("Value", new JSONArray());
				}
			}
					
			packet.setResponseData(jsonObject.toString());
											
			return packet;
		}

	}

}
