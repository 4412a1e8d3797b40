/*
 * Builds the request body for the /Channel/StartVoice call from fields set through setParams, and
 * turns the server's reply into a bare StartVoiceIQ that carries only the raw response text.
 * setParams must run before getContent, or the channel fields are null or zero when the body is
 * built. The body is a run of tags: channel id and center, an optional key and member type, mic
 * and speaker flags, and a LocationId taken from the options map.
 */
package com.sybenex.nc2sdk.channel.network.api.packet;

import android.text.TextUtils;

import com.sybenex.nc2sdk.channel.network.packet.IQ;
import com.sybenex.nc2sdk.channel.network.provider.IQProvider;
import com.sybenex.nc2sdk.channel.network.util.StringUtils;

import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class StartVoiceIQ extends IQ {
    private static final String TAG = StartVoiceIQ.class.getSimpleName();
    public static final String NAME = "/Channel/StartVoice";

    private String mChannelId;
    private int mChannelCenter;
    private String mChannelKey;
    private String mMemberType;
    private boolean mIsMicOn;
    private boolean mIsSpeakerOn;
    private Map<String, Object> mOptions;

    public StartVoiceIQ() {
        super(NAME);
    }

    @Override
    protected String getContent() {
        StringBuilder body = new StringBuilder();
        StringUtils.hugToTag(body, "ChannelId", mChannelId);
        StringUtils.hugToTag(body, "ChannelCenter", mChannelCenter);
        // ChannelKey is left out entirely when it is null or empty, rather than sent blank.
        if (!StringUtils.isEmpty(mChannelKey)) {
            StringUtils.hugToTag(body, "ChannelKey", mChannelKey);
        }
        // MemberType is sent only for non-empty values other than "External", so "External" or ""
        // produce no tag.
        if (!StringUtils.isEmpty(mMemberType) && !TextUtils.equals(mMemberType, "External")) {
            StringUtils.hugToTag(body, "MemberType", mMemberType, true);
        }
        // Boolean states travel as "1" or "0"; mIsMicOn true gives a Mic tag holding "1".
        StringUtils.hugToTag(body, "Mic", mIsMicOn? "1" : "0");
        StringUtils.hugToTag(body, "Speaker", mIsSpeakerOn? "1" : "0");

        // Only the LocationId option is read; other keys, and keys mapped to null, are ignored.
        if(mOptions != null) {
            for (String key : mOptions.keySet()) {
                String value = mOptions.get(key) == null ? null : String.valueOf(mOptions.get(key));

                if (value != null) {
                    if (TextUtils.equals(key, "LocationId")) {
                        StringUtils.hugToTag(body, "LocationId", value, false);
                    }
                }
            }
        }
        return body.toString();
    }

    public void setParams(String channelId, int channelCenter, String channelKey, String memberType, boolean isMicOn
            , boolean isSpeakerOn, Map<String, Object> options) {
        mChannelId = channelId;
        mChannelCenter = channelCenter;
        mChannelKey = channelKey;
        mMemberType = memberType;
        mIsMicOn = isMicOn;
        mIsSpeakerOn = isSpeakerOn;
        mOptions = options;
    }

    @Override
    public String toString() {
        return "StartVoiceIQ{" +
                "mChannelId='" + mChannelId + '\'' +
                ", mChannelCenter=" + mChannelCenter +
                ", mChannelKey='" + mChannelKey + '\'' +
                ", mMemberType='" + mMemberType + '\'' +
                ", mIsMicOn=" + mIsMicOn +
                ", mIsSpeakerOn=" + mIsSpeakerOn +
                "} " + super.toString();
    }

    public static class Provider implements IQProvider {

        @Override
        public IQ parseIQ(XmlPullParser parser, String responseData) throws Exception {
            // The parser is not read, so the reply is kept only as raw response data.
            StartVoiceIQ iq = new StartVoiceIQ();
            iq.setResponseData(responseData);
            return iq;
        }
    }
}
