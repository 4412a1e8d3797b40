/*
 * Builds the body of a /Channel/Whisper request carrying a text message, and wraps the reply as a
 * WhisperIQ holding only the raw response. getContent writes channel id, center and text, hands
 * that builder and the options to BaseIQ's getTargetSetting, and appends location tags to the
 * builder it returns. setParams must be called first so these fields are filled.
 */
package com.sybenex.nc2sdk.channel.network.api.packet;

import android.text.TextUtils;

import com.sybenex.nc2sdk.channel.network.packet.IQ;
import com.sybenex.nc2sdk.channel.network.provider.IQProvider;
import com.sybenex.nc2sdk.channel.network.util.StringUtils;

import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class WhisperIQ extends BaseIQ {
    public static final String NAME = "/Channel/Whisper";
    private String mChannelId;
    private int mChannelCenter;
    @Deprecated
    private String mTargetUserId;
    private String mMessage;
    private String mMemberType;
    private Map<String, Object> mOptions;

    public WhisperIQ() {
        super(NAME);
    }

    @Override
    protected String getContent() {
        StringBuilder body = new StringBuilder();
        StringUtils.hugToTag(body, "ChannelId", mChannelId);
        StringUtils.hugToTag(body, "ChannelCenter", mChannelCenter);
        StringUtils.hugToTag(body, "Text", mMessage, true);

        // After this point body refers to the builder getTargetSetting returned, so the location
        // tags below land in that builder rather than the original one.
        StringBuilder senderSetting = getTargetSetting(body, mOptions);
        body = senderSetting;

        if(mOptions != null) {
            for (String key : mOptions.keySet()) {
                String value = mOptions.get(key) == null ? null : String.valueOf(mOptions.get(key));

                if (value != null) {
                    // LocationId and TargetLocationId are the only options read. A null value
                    // drops the tag, and the two tags appear in the map's iteration order.
                    if (TextUtils.equals(key, "LocationId")) {
                        StringUtils.hugToTag(body, "LocationId", value, false);
                    } else if (TextUtils.equals(key, "TargetLocationId")) {
                        StringUtils.hugToTag(body, "TargetLocationId", value, false);
                    }
                }
            }
        }

        return body.toString();
    }

    public void setParams(String memberType, String channelId, int channelCenter, String targetUserId, String message, Map<String, Object> options) {
        mMemberType = memberType;
        mChannelId = channelId;
        mChannelCenter = channelCenter;
        mTargetUserId = targetUserId;
        mMessage = message;
        mOptions = options;
    }

    public static class Provider implements IQProvider {

        @Override
        public IQ parseIQ(XmlPullParser parser, String responseData) throws Exception {
            // The parser is ignored; only the raw response text is kept.
            WhisperIQ iq = new WhisperIQ();
            iq.setResponseData(responseData);
            return iq;
        }
    }
}
