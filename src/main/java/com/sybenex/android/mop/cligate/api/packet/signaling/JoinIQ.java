/*
 * Builds the /MplayerSignaling/Join request from seven values that setParams takes together,
 * adding optional sections depending on those values, and stores the reply JSON as response data.
 * Tags are appended in a fixed order: UserType, the optional Configure block, CreateType, the
 * optional ErrorCode and ErrorMsg, then PlayAppId.
 */
package com.sybenex.android.mop.cligate.api.packet.signaling;

import com.sybenex.android.mop.cligate.packet.IQ;
import org.json.JSONObject;
import com.sybenex.android.mop.cligate.parser.XML;
import com.sybenex.android.mop.cligate.provider.IQProvider;
import com.sybenex.android.mop.cligate.util.StringUtils;

import org.xmlpull.v1.XmlPullParser;

public class JoinIQ extends IQ {

	public static final String NAME = "/MplayerSignaling/Join";
	
	private int mUserType;
	private String mPlayAppId;
	private int mViewportWidth;
	private int mViewportHeight;
	private int mCreateType;
	private int mErrorCode;
	private String mErrorMsg;
	
	@Override
	protected String getContent() {
		StringBuilder builder = new StringBuilder();
	
		StringUtils.hugToTag(builder, "UserType", mUserType);		
        // The viewport block is sent only when both sizes are non-zero. A viewport of 1280 by 720
        // adds Configure, while 1280 by 0 leaves it out entirely.
        if(mViewportWidth != 0 && mViewportHeight != 0) {
        	// The open and close calls must stay paired so that the two size tags nest inside
        	// Configure.
        	StringUtils.hugToOpenTag(builder, "Configure");
        	StringUtils.hugToTag(builder, "ViewportWidth", mViewportWidth);
        	StringUtils.hugToTag(builder, "ViewportHeight", mViewportHeight);
        	StringUtils.hugToCloseTag(builder, "Configure");
        }		
		StringUtils.hugToTag(builder, "CreateType", mCreateType);
		
		// The error fields are sent only when createType is 0. With createType 1, the errorCode
		// and errorMsg passed to setParams are not sent.
		if(mCreateType == 0) {
			StringUtils.hugToTag(builder, "ErrorCode", mErrorCode);
			StringUtils.hugToTag(builder, "ErrorMsg", mErrorMsg);
		}
		StringUtils.hugToTag(builder, "PlayAppId", mPlayAppId);
			
		return builder.toString();
	}

	public void setParams(int userType, String playAppId, int viewportWidth, int viewportHeight, int createType, int errorCode, String errorMsg) {
		mUserType = userType;		
		mPlayAppId = playAppId;		
		mViewportWidth = viewportWidth;		
		mViewportHeight = viewportHeight;
		mCreateType = createType;
		mErrorCode = errorCode;
		mErrorMsg = errorMsg;
	}
	
	public JoinIQ() {
		super(NAME);
	}
	
	public static class Provider implements IQProvider {

		@Override
		public IQ parseIQ(XmlPullParser parser, String xml) throws Exception {

			JoinIQ packet = new JoinIQ();

			JSONObject jsonObject = XML.toJSONObject(xml);

			packet.setResponseData(jsonObject.toString());

			return packet;
		}

	}
}
