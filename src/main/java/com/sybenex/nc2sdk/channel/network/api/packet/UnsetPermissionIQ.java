/*
 * Builds the body of a /Channel/UnsetPermission request and wraps the reply as an
 * UnsetPermissionIQ holding only the raw response text. getContent writes channel id, center and
 * permission into a builder. It passes that builder and the options to BaseIQ's getTargetSetting,
 * then adds a LocationId option to the builder that call returns.
 */
package com.sybenex.nc2sdk.channel.network.api.packet;

import android.text.TextUtils;

import com.sybenex.nc2sdk.channel.network.packet.IQ;
import com.sybenex.nc2sdk.channel.network.provider.IQProvider;
import com.sybenex.nc2sdk.channel.network.util.StringUtils;

import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class UnsetPermissionIQ extends BaseIQ {
    public static final String NAME = "/Channel/UnsetPermission";

    private String mChannelId;
    private int mChannelCenter;
    private String mTargetUserId;
    private String mPermission;

    private Map<String, Object> mOptions;

    public UnsetPermissionIQ() {
        super(NAME);
    }

    @Override
    protected String getContent() {
        StringBuilder body = new StringBuilder();
        StringUtils.hugToTag(body, "ChannelId", mChannelId);
        StringUtils.hugToTag(body, "ChannelCenter", mChannelCenter);
        StringUtils.hugToTag(body, "Permission", mPermission);

        // From here on, the builder returned by getTargetSetting is the one used. body is passed
        // in, and how much of it the result carries is decided by that method.
        StringBuilder senderSetting = getTargetSetting(body, mOptions);

        if (mOptions != null) {
            for (String key : mOptions.keySet()) {
                String value = mOptions.get(key) == null ? null : String.valueOf(mOptions.get(key));

                if (value != null) {
                    // Only LocationId is taken from the options, and null values are skipped.
                    if (TextUtils.equals(key, "LocationId")) {
                        StringUtils.hugToTag(senderSetting, "LocationId", value, false);
                    }
                }
            }
        }
        body = senderSetting;

        return body.toString();
    }

    public void setParams(String channelId, int channelCenter, String targetUserId, String permission, Map<String, Object> option) {
        mChannelId = channelId;
        mChannelCenter = channelCenter;
        mTargetUserId = targetUserId;
        mPermission = permission;
        mOptions = option;
    }

    public static final class Provider implements IQProvider {
        @Override
        public IQ parseIQ(XmlPullParser parser, String responseData) throws Exception {
            // The parser is ignored; the new instance holds just the raw response text.
            UnsetPermissionIQ iq = new UnsetPermissionIQ();
            iq.setResponseData(responseData);
            return iq;
        }
    }
}
