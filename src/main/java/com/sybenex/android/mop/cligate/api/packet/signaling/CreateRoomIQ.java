/*
 * Sends /MplayerSignaling/CreateRoom carrying UserType and then PlayAppId, both set together by
 * setParams. Its Provider stores the whole reply, converted to JSON, as response data. A request
 * that was never given parameters sends UserType 0 and a null PlayAppId, because getContent reads
 * the fields as they stand.
 */
package com.sybenex.android.mop.cligate.api.packet.signaling;

import com.sybenex.android.mop.cligate.packet.IQ;
import org.json.JSONObject;
import com.sybenex.android.mop.cligate.parser.XML;
import com.sybenex.android.mop.cligate.provider.IQProvider;
import com.sybenex.android.mop.cligate.util.StringUtils;

import org.xmlpull.v1.XmlPullParser;

public class CreateRoomIQ extends IQ {

	public static final String NAME = "/MplayerSignaling/CreateRoom";
		
	private int mUserType;	
	private String mPlayAppId;
	
	@Override	
	protected String getContent() {
		StringBuilder builder = new StringBuilder();
		
		StringUtils.hugToTag(builder, "UserType", mUserType);		
		StringUtils.hugToTag(builder, "PlayAppId", mPlayAppId);
		
		return builder.toString();
	}
	
	public void setParams(int userType, String playAppId) {
		mUserType = userType;		
		mPlayAppId = playAppId;
	}
			
	public CreateRoomIQ() {
		super(NAME);
	}
	
	public static class Provider implements IQProvider {

		@Override
		public IQ parseIQ(XmlPullParser parser, String xml) throws Exception {
			
			CreateRoomIQ packet = new CreateRoomIQ();
			
			JSONObject jsonObject = XML.toJSONObject(xml);
					
			// Room details in the reply are not parsed here; they remain inside the JSON text.
			packet.setResponseData(jsonObject.toString());
											
			return packet;
		}

	}

}
