/*
 * Builds the /MplayerPush/ListPushs request from a play app id and paging values, and parses its
 * reply. Callers set the values with setParams before the body is generated, because getContent
 * reads the fields at the moment it is called; unset fields remain null or 0. The Provider turns
 * Pushs.Value into an array regardless of how many entries arrived.
 */
package com.sybenex.android.mop.cligate.api.packet.push;

import com.sybenex.android.mop.cligate.packet.IQ;
import org.json.JSONArray;
import org.json.JSONObject;
import com.sybenex.android.mop.cligate.parser.XML;
import com.sybenex.android.mop.cligate.provider.IQProvider;
import com.sybenex.android.mop.cligate.util.StringUtils;

import org.xmlpull.v1.XmlPullParser;

public class ListPushsIQ extends IQ {

	public static final String NAME = "/MplayerPush/ListPushs";
				
	private String mPlayAppId;
	private int mPage;
	private int mSize;	
		
	@Override	
	protected String getContent() {
		StringBuilder builder = new StringBuilder();

		// DeviceType is written as the constant 0 on every request, ahead of the tags supplied by
		// the caller.
		StringUtils.hugToTag(builder, "DeviceType", 0);

		StringUtils.hugToTag(builder, "PlayAppId", mPlayAppId);
		StringUtils.hugToTag(builder, "Page", mPage);
		StringUtils.hugToTag(builder, "Size", mSize);		
		
		return builder.toString();
	}
	
	public void setParams(String playAppId, int page, int size) {
		mPlayAppId = playAppId;
		mPage = page;
		mSize = size;
	}
		
	/**
	 * Public, so client code can build the request and fill it with setParams; the Provider builds
	 * the replies.
	 */
	public ListPushsIQ() {
		super(NAME);
	}

	public static class Provider implements IQProvider {

		@Override
		public IQ parseIQ(XmlPullParser parser, String xml) throws Exception {

			ListPushsIQ packet = new ListPushsIQ();

			JSONObject jsonObject = XML.toJSONObject(xml);
			
			// A lone push object becomes [object], an array is kept, and any other non-null value
			// becomes []. A missing Value stays missing, so readers must still check for it.
			Object object = jsonObject.optJSONObject("Pushs").opt("Value");
			if (object != null) {
				if (object instanceof JSONObject) {
					JSONArray array = new JSONArray();
					array.put(object);
					jsonObject.optJSONObject("Pushs").put("Value", array);
				} else if (object instanceof JSONArray) {
					
				} else {
					jsonObject.optJSONObject("Pushs").put("Value", new JSONArray());
				}
			}
				
			packet.setResponseData(jsonObject.toString());

			return packet;
		}

	}

}
