/*
 * Builds the request for the "/MplayerSignaling/SendMessage" call and wraps its reply. setParams
 * stores the values, and getContent later writes them as tagged fields through the StringUtils tag
 * helpers. Only an options entry keyed "Value" becomes part of the "Messages" block. The nested
 * Provider builds a fresh SendMessageIQ for a reply. It converts the raw message with
 * XML.toJSONObject and stores the JSON text through setResponseData.
 */
package com.sybenex.android.mop.cligate.api.packet.signaling;

import android.text.TextUtils;

import com.sybenex.android.mop.cligate.packet.IQ;
import com.sybenex.android.mop.cligate.parser.XML;
import com.sybenex.android.mop.cligate.provider.IQProvider;
import com.sybenex.android.mop.cligate.util.StringUtils;

import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class SendMessageIQ extends IQ {
    public static final String NAME = "/MplayerSignaling/SendMessage";

    private String mCommand;
    private String mRoomId;
    private int mUserType;
    private boolean mIsTxn = false;
    private Map<String, Object> mOptions;

    public SendMessageIQ() {
        super(NAME);
    }

    @Override
    protected String getContent() {
        StringBuilder builder = new StringBuilder();
        // Command is written on every call, even when setParams was never called and mCommand is
        // still null.
        StringUtils.hugToTag(builder, "Command", mCommand);

        if (mRoomId != null)
            StringUtils.hugToTag(builder, "RoomId", mRoomId);

        StringUtils.hugToTag(builder, "UserType", mUserType);
        // The boolean becomes the text "true" or "false".
        StringUtils.hugToTag(builder, "IsTxn", String.valueOf(mIsTxn));

        if (mOptions != null) {
            StringBuilder messagesBuilder = null;

            // Every key is visited, but only the key "Value" is acted on. Since a map holds one
            // entry per key, the Messages block carries at most one Value.
            for (String key : mOptions.keySet()) {
                Object value = (mOptions.get(key) == null) ? null : mOptions.get(key);

                if (value == null)
                    continue;

                if (TextUtils.equals(key, "Value")) {
                    if (messagesBuilder == null)
                        messagesBuilder = new StringBuilder();

                    // A Value that is neither a String nor a Map adds nothing. The empty
                    // messagesBuilder is still non-null, so Messages is written with empty
                    // content.
                    if (value instanceof String) {
                        StringUtils.hugToTag(messagesBuilder, "Value", value.toString());
                    } else if (value instanceof Map) {
                        StringBuilder valueBuilder = new StringBuilder();
                        Map<String, Object> valueMap = (Map<String, Object>) value;

                        // Each nested value must be non-null, since toString is called on it. For
                        // example, {"x": 1} writes x with "1", and that text is then wrapped as
                        // Value.
                        for (String mapKey : valueMap.keySet())
                            StringUtils.hugToTag(valueBuilder, mapKey, valueMap.get(mapKey).toString());

                        StringUtils.hugToTag(messagesBuilder, "Value", valueBuilder.toString());
                    }
                }
            }

            if (messagesBuilder != null)
                StringUtils.hugToArrayTag(builder, "Messages", messagesBuilder.toString());
        }

        return builder.toString();
    }

    /**
     * The options map is kept by reference, not copied, so later changes to it show up in the next
     * getContent call.
     */
    public void setParams(String command, String roomId, int userType, boolean isTxn, Map<String, Object> options) {
        mCommand = command;
        mRoomId = roomId;
        mUserType = userType;
        mIsTxn = isTxn;
        mOptions = options;
    }

    public static class Provider implements IQProvider {

        @Override
        public IQ parseIQ(XmlPullParser pullParser, String message) throws Exception {
            SendMessageIQ iq = new SendMessageIQ();
            org.json.JSONObject json = XML.toJSONObject(message);
            iq.setResponseData(json.toString());

            return iq;
        }
    }
}
