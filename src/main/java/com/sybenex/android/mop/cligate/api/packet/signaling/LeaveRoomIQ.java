/*
 * Sends /MplayerSignaling/LeaveRoom with UserType and then RoomId, both set by setParams. Its
 * Provider stores the reply, converted from XML to JSON, as response data.
 */
package com.sybenex.android.mop.cligate.api.packet.signaling;

import com.sybenex.android.mop.cligate.packet.IQ;
import org.json.JSONObject;
import com.sybenex.android.mop.cligate.parser.XML;
import com.sybenex.android.mop.cligate.provider.IQProvider;
import com.sybenex.android.mop.cligate.util.StringUtils;

import org.xmlpull.v1.XmlPullParser;

public class LeaveRoomIQ extends IQ {

	public static final String NAME = "/MplayerSignaling/LeaveRoom";
	
	private int mUserType;
	private String mRoomId;	
		
	@Override	
	protected String getContent() {
		StringBuilder builder = new StringBuilder();
		
		StringUtils.hugToTag(builder, "UserType", mUserType);		
		// RoomId is a string read when the body is built. Without a call to setParams it is null
		// and UserType is 0.
		StringUtils.hugToTag(builder, "RoomId", mRoomId);
			
		return builder.toString();
	}

	public void setParams(int userType, String roomId) {
		mUserType = userType;		
		mRoomId = roomId;
	}
		
	public LeaveRoomIQ() {
		super(NAME);
	}
	
	public static class Provider implements IQProvider {

		@Override
		public IQ parseIQ(XmlPullParser parser, String xml) throws Exception {

			LeaveRoomIQ packet = new LeaveRoomIQ();

			JSONObject jsonObject = XML.toJSONObject(xml);

			packet.setResponseData(jsonObject.toString());

			return packet;
		}

	}
}
