/*
 * Builds the "/MplayerSignaling/UpdateRoom" request from a room id, a user type and an optional
 * viewport size, all stored by setParams. getContent writes the viewport inside a Configure block,
 * and only when both dimensions are non-zero. The Provider wraps a reply as a new UpdateRoomIQ
 * whose response data is the message's JSON text.
 */
package com.sybenex.android.mop.cligate.api.packet.signaling;

import com.sybenex.android.mop.cligate.packet.IQ;
import com.sybenex.android.mop.cligate.parser.XML;
import com.sybenex.android.mop.cligate.provider.IQProvider;
import com.sybenex.android.mop.cligate.util.StringUtils;

import org.xmlpull.v1.XmlPullParser;

public class UpdateRoomIQ extends IQ {
    public static final String NAME = "/MplayerSignaling/UpdateRoom";

    private String mRoomId;
    private int mUserType;
    private int mViewportWidth;
    private int mViewportHeight;

    public UpdateRoomIQ() {
        super(NAME);
    }

    @Override
    protected String getContent() {
        StringBuilder builder = new StringBuilder();

        StringUtils.hugToTag(builder, "RoomId", mRoomId);
        StringUtils.hugToTag(builder, "UserType", mUserType);

        // Both dimensions must be non-zero. For example, width 1280 with height 0 omits the whole
        // Configure block. Negative values pass this check.
        if ((mViewportWidth != 0) && (mViewportHeight != 0)) {
            // The open and close calls bracket the two viewport fields, so they must stay paired
            // around them.
            StringUtils.hugToOpenTag(builder, "Configure");

            StringUtils.hugToTag(builder, "ViewportWidth", mViewportWidth);
            StringUtils.hugToTag(builder, "ViewportHeight", mViewportHeight);

            StringUtils.hugToCloseTag(builder, "Configure");
        }
        return builder.toString();
    }


    public void setParams(String roomID, int userType, int viewportWidth, int viewportHeight) {
        mRoomId = roomID;
        mUserType = userType;
        mViewportWidth = viewportWidth;
        mViewportHeight = viewportHeight;
    }

    public static class Provider implements IQProvider {

        @Override
        public IQ parseIQ(XmlPullParser pullParser, String message) throws Exception {
            UpdateRoomIQ iq = new UpdateRoomIQ();
            org.json.JSONObject json = XML.toJSONObject(message);
            iq.setResponseData(json.toString());

            return iq;
        }
    }
}
