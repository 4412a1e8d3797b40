/*
 * Builds the "/MplayerSignaling/KeepAlive" request, whose only content is the user type. The
 * Provider wraps a reply as a new SignalingKeepAliveIQ holding the message converted to JSON text
 * by XML.toJSONObject.
 */
package com.sybenex.android.mop.cligate.api.packet.signaling;

import com.sybenex.android.mop.cligate.packet.IQ;
import com.sybenex.android.mop.cligate.parser.XML;
import com.sybenex.android.mop.cligate.provider.IQProvider;
import com.sybenex.android.mop.cligate.util.StringUtils;

import org.xmlpull.v1.XmlPullParser;

public class SignalingKeepAliveIQ extends IQ {
    public static final String NAME = "/MplayerSignaling/KeepAlive";

    /**
     * Stays 0 until setParams is called. getContent sends it as is.
     */
    private int mUserType;

    public SignalingKeepAliveIQ() {
        super(NAME);
    }

    @Override
    protected String getContent() {
        StringBuilder builder = new StringBuilder();
        StringUtils.hugToTag(builder, "UserType", mUserType);

        return builder.toString();
    }


    public void setParams(int userType) {
        mUserType = userType;
    }

    public static class Provider implements IQProvider {

        @Override
        public IQ parseIQ(XmlPullParser pullParser, String message) throws Exception {
            SignalingKeepAliveIQ iq = new SignalingKeepAliveIQ();
            org.json.JSONObject json = XML.toJSONObject(message);
            iq.setResponseData(json.toString());
            return iq;
        }
    }
}
