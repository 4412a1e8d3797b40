/*
 * Builds the body of a /Channel/DeactivateVoice request and holds its reply. getContent starts
 * from an empty builder instead of getDefaultSetting. It always writes ChannelId and
 * ChannelCenter, adds ChannelKey and MemberType only when they pass the checks below, and takes
 * LocationId from the options map. The Provider stores only the raw reply, and toString lists the
 * request fields followed by the parent's own text.
 */
package com.sybenex.nc2sdk.channel.network.api.packet;

import android.text.TextUtils;

import com.sybenex.nc2sdk.channel.network.packet.IQ;
import com.sybenex.nc2sdk.channel.network.provider.IQProvider;
import com.sybenex.nc2sdk.channel.network.util.StringUtils;

import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class DeactivateVoiceIQ extends BaseIQ {
    public final static String NAME = "/Channel/DeactivateVoice";
    private final static String TAG = DeactivateVoiceIQ.class.getSimpleName();

    private String mChannelId;
    private int mChannelCenter;
    private String mChannelKey;
    private String mMemberType;

    private Map<String, Object> mOptions;

    public DeactivateVoiceIQ() {
        super(NAME);
    }

    /**
     * @param type member type; "External" is not sent
     */
    public void setParams(String channelId, int channelCenter, String channelKey, String type, Map<String, Object> options) {
        // Values are stored unchecked; the empty and External checks run later, in getContent.
        this.mChannelId = channelId;
        this.mChannelCenter = channelCenter;
        this.mChannelKey = channelKey;
        this.mMemberType = type;
        this.mOptions = options;
    }

    @Override
    protected String getContent() {

        // Starts empty, so none of BaseIQ's default setting goes into this body.
        StringBuilder content = new StringBuilder();

        StringUtils.hugToTag(content, "ChannelId", mChannelId);
        StringUtils.hugToTag(content, "ChannelCenter", mChannelCenter);
        // A null or empty key leaves out the ChannelKey tag entirely.
        if (StringUtils.isEmpty(mChannelKey) == false) {
            StringUtils.hugToTag(content, "ChannelKey", mChannelKey);
        }

        if (StringUtils.isEmpty(mMemberType) == false) {
            // The comparison is exact and case-sensitive: External is dropped, but external or
            // EXTERNAL would still be sent as MemberType.
            if (TextUtils.equals(mMemberType, "External") == false)
                StringUtils.hugToTag(content, "MemberType", mMemberType, true);
        }

        if (mOptions != null) {
            // Only a non-null LocationId is read from the options; every other key is ignored.
            for (String key : mOptions.keySet()) {
                String v = mOptions.get(key) == null ? null : mOptions.get(key).toString();
                if (v == null) {
                    continue;
                }

                if (TextUtils.equals(key, "LocationId")) {
                    StringUtils.hugToTag(content, "LocationId", v, false);
                }
            }
        }

        return content.toString();
    }

    public static class Provider implements IQProvider {

        @Override
        public IQ parseIQ(XmlPullParser parser, String rawData) throws Exception {
            DeactivateVoiceIQ deactivateVoiceIQ = new DeactivateVoiceIQ();

            deactivateVoiceIQ.setResponseData(rawData);
            return deactivateVoiceIQ;
        }
    }

    @Override
    public String toString() {
        // super.toString is appended after the closing brace, so the parent's description follows
        // this class's fields.
        return "DeactivateVoiceIQ{"
                + "mChannelId='" + mChannelId + '\''
                + ", mChannelCenter=" + mChannelCenter
                + ", mChannelKey='" + mChannelKey + '\''
                + ", mMemberType='" + mMemberType + '\''
                + '}'
                + " " + super.toString();
    }
}
