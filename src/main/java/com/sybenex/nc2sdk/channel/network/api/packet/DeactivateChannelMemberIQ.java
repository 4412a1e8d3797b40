/*
 * Builds the body of a deactivate request and holds its reply. setParams must run before
 * getContent, which reads the stored fields. Unlike the push requests, the body starts from
 * getDefaultSetting. The Provider keeps only the raw reply text and does not read the parser.
 */
package com.sybenex.nc2sdk.channel.network.api.packet;

import android.text.TextUtils;

import com.sybenex.nc2sdk.channel.network.packet.IQ;
import com.sybenex.nc2sdk.channel.network.provider.IQProvider;
import com.sybenex.nc2sdk.channel.network.util.StringUtils;

import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * /Channel/Deactivate 요청: ChannelId, ChannelCenter 와 선택적인 LocationId 를 보낸다.
 */

public class DeactivateChannelMemberIQ extends BaseIQ {
    public static final String NAME = "/Channel/Deactivate";

    private String mChannelId;
    private int mChannelCenter;
    private Map<String, Object> mOptions;

    public DeactivateChannelMemberIQ() {
        super(NAME);
    }

    /**
     * The map is kept by reference; a null map, or one without a non-null LocationId, sends no
     * LocationId.
     */
    public void setParams(String channelId, int channelCenter, Map<String, Object> options) {
        this.mChannelId = channelId;
        this.mChannelCenter = channelCenter;
        this.mOptions = options;
    }

    @Override
    protected String getContent() {
        StringBuilder text = getDefaultSetting();

        StringUtils.hugToTag(text, "ChannelId", mChannelId);

        // ChannelCenter is a primitive int, so it is always written, including the default 0 when
        // setParams was never called.
        StringUtils.hugToTag(text, "ChannelCenter", mChannelCenter);

        if (this.mOptions != null) {
            // Only the LocationId key is used; other keys and null values are skipped, and a value
            // that is not a String is sent in its toString form, so Integer 7 goes out as 7.
            for (String key : mOptions.keySet()) {
                String v = mOptions.get(key) == null ? null : mOptions.get(key).toString();
                if (v == null) {
                    continue;
                }

                if (TextUtils.equals(key, "LocationId")) {
                    StringUtils.hugToTag(text, "LocationId", v, false);
                }
            }
        }

        return text.toString();
    }

    public static final class Provider implements IQProvider {
        @Override
        public IQ parseIQ(XmlPullParser parser, String rawData) throws Exception {
            DeactivateChannelMemberIQ iq = new DeactivateChannelMemberIQ();
            iq.setResponseData(rawData);

            return iq;
        }
    }
}
