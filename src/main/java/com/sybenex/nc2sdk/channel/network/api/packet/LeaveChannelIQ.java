/*
 * Builds the request body for leaving a channel and supplies a parser hook for the matching reply.
 * A caller fills the packet through setParams, and getContent then turns the stored channel id,
 * channel center and option map into tagged elements through StringUtils.hugToTag. The nested
 * Provider ignores the reply's XML content and returns a fresh instance that carries only the
 * response id.
 */
package com.sybenex.nc2sdk.channel.network.api.packet;

import android.text.TextUtils;

import com.sybenex.nc2sdk.channel.network.packet.IQ;
import com.sybenex.nc2sdk.channel.network.provider.IQProvider;
import com.sybenex.nc2sdk.channel.network.util.StringUtils;

import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;

/**
 * 채널을 나갑니다.<br>
 * <br>
 * <b>Sets 입력 값 목록</b>
 * <ul>
 * <li>"LocationId" = 위치 정보</li>
 * </ul>
 *
 */
public class LeaveChannelIQ extends IQ {

    public static final String NAME = "/Channel/Leave";

    private String mMemberType;
    private String mChannelId;
    private int mChannelCenter;
    private Map<String, Object> mOptions;

    public LeaveChannelIQ() {
        super(NAME);
    }

    @Override
    protected String getContent() {
        StringBuilder stringBuilder = new StringBuilder();
        // ChannelId and ChannelCenter are always written first, with no check, so a null channel
        // id is still passed on to hugToTag.
        StringUtils.hugToTag(stringBuilder, "ChannelId", mChannelId);
        StringUtils.hugToTag(stringBuilder, "ChannelCenter", mChannelCenter);
        // Only the "LocationId" option is emitted. Other keys and keys mapped to null are skipped,
        // and a non-string value is written through toString, so an Integer 7 becomes "7".
        Set<String> keys = mOptions == null ? null : mOptions.keySet();
        if (keys != null) {
            for (String key : keys) {
                String value = mOptions.get(key) == null ? null : mOptions.get(key).toString();
                if (value != null) {
                    if (TextUtils.equals(key, "LocationId")) {
                        StringUtils.hugToTag(stringBuilder, "LocationId", value, false);
                    }
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Must run before the packet is serialized. The map is kept by reference, so later changes to
     * it appear in the content.
     */
    public void setParams(String memberType, String channelId, int channelCenter, Map<String, Object> options) {
        mMemberType = memberType;
        mChannelId = channelId;
        mChannelCenter = channelCenter;
        mOptions = options;
    }

    public static class Provider implements IQProvider {
        @Override
        public IQ parseIQ(XmlPullParser parser, String id) throws Exception {
            // The parser is not read or advanced, so the returned packet has none of its request
            // fields set.
            IQ iq = new LeaveChannelIQ();
            iq.setResponseData(id);
            return iq;
        }
    }

}
