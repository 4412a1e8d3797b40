/*
 * Builds the "/MplayerSignaling/SetAppData" request, which carries a data key and its data.
 * setParams must be called before getContent to fill the two fields. The Provider turns a reply
 * message into a new SetAppDataIQ whose response data is the JSON text produced by
 * XML.toJSONObject.
 */
package com.sybenex.android.mop.cligate.api.packet.signaling;

import com.sybenex.android.mop.cligate.packet.IQ;
import com.sybenex.android.mop.cligate.parser.XML;
import com.sybenex.android.mop.cligate.provider.IQProvider;
import com.sybenex.android.mop.cligate.util.StringUtils;

import org.xmlpull.v1.XmlPullParser;

public class SetAppDataIQ extends IQ {
    public static final String NAME = "/MplayerSignaling/SetAppData";

    private String mDataKey;
    private String mData;

    public SetAppDataIQ() {
        super(NAME);
    }

    @Override
    protected String getContent() {
        StringBuilder builder = new StringBuilder();

        // Both fields are written unconditionally, including when they are still null because
        // setParams was not called.
        StringUtils.hugToTag(builder, "DataKey", mDataKey);
        StringUtils.hugToTag(builder, "Data", mData);

        return builder.toString();
    }

    public void setParams(String dataKey, String data) {
        mDataKey = dataKey;
        mData = data;
    }

    public static class Provider implements IQProvider {

        @Override
        public IQ parseIQ(XmlPullParser pullParser, String message) throws Exception {
            SetAppDataIQ iq = new SetAppDataIQ();
            org.json.JSONObject json = XML.toJSONObject(message);
            iq.setResponseData(json.toString());

            return iq;
        }
    }
}
