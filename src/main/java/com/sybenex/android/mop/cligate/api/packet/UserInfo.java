/*
 * Represents the /Presence/UserInfo notification and offers typed fields for user id, center,
 * name, status and an info list, with getters, setters and a toString. Its Provider converts the
 * raw XML to JSON, passes a Member object to two helpers when that key is present, and stores the
 * serialized JSON as response data. It does not fill the typed fields, so they hold only what
 * callers set on them.
 */
package com.sybenex.android.mop.cligate.api.packet;

import com.sybenex.android.mop.cligate.packet.Notification;
import org.json.JSONObject;
import com.sybenex.android.mop.cligate.parser.XML;
import com.sybenex.android.mop.cligate.provider.NotificationProvider;
import com.sybenex.android.mop.cligate.util.PacketParserUtils;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class UserInfo extends Notification {

	public static final String NAME = "/Presence/UserInfo";

	public String mUserId;
	public int mUserCenter;
	public String mUserName;
	public String mStatus;
	/**
	 * Starts empty and is returned directly by getUserInfoList, so a caller that changes the
	 * returned list changes this object's state.
	 */
	public List<String> mUserInfoList = new ArrayList<String>();
			
	public UserInfo() {
		super(NAME);
	}

	public String getUserId() {
		return mUserId;
	}

	public int getUserCenter() {
		return mUserCenter;
	}

	public String getUserName() {
		return mUserName;
	}

	public String getStatus() {
		return mStatus;
	}

	public List<String> getUserInfoList() {
		return mUserInfoList;
	}

	public void setUserId(String userId) {
		mUserId = userId;
	}

	public void setUserCenter(int userCenter) {
		mUserCenter = userCenter;
	}

	public void setUserName(String userName) {
		mUserName = userName;
	}

	public void setStatus(String status) {
		mStatus = status;
	}
	
	public JSONObject mrData;
	
	@Override
		public String toString() {
			return "UserInfo{" +
					"mUserId='" + mUserId + '\'' +
					", mUserCenter=" + mUserCenter +
					", mUserName='" + mUserName + '\'' +
					", mStatus='" + mStatus + '\'' +
					", mUserInfoList=" + mUserInfoList +
					'}';
		}

	public static class Provider implements NotificationProvider {

		@Override
		public Notification parseNotification(XmlPullParser parser, String xml) throws Exception {

			UserInfo packet = new UserInfo();

			JSONObject jsonObject = XML.toJSONObject(xml);
			// Member is processed only when the key exists; otherwise the converted JSON is stored
			// unchanged. Both helpers run before the toString call below, so any change they make
			// to member in place reaches the stored text.
			if (jsonObject.has("Member")) {
				JSONObject member = jsonObject.optJSONObject("Member");
				PacketParserUtils.parsePermissions(member);
				PacketParserUtils.userIdToGameAccountId(member, false);
			}

			packet.setResponseData(jsonObject.toString());
											
			return packet;
		}

	}
}
