/*
 * Builds a request that changes a channel member's permission. getContent writes ChannelId,
 * ChannelCenter and Permission, then lets BaseIQ.getTargetSetting add content based on the option
 * map. It continues with the builder that call returns and finally appends LocationId if present.
 * The Provider only attaches the reply id to a new instance.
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
 * 채널 멤버의 권한을 변경합니다.<br>
 * <br>
 * <b>Sets 입력 값 목록</b>
 * <ul>
 * <li>"LocationId" = 위치 정보</li>
 * </ul>
 *
 */
public class SetPermissionIQ extends BaseIQ {

    public static final String NAME = "/Channel/SetPermission";

    private String mChannelId;
    private int mChannelCenter;
    @Deprecated
    private String mTargetUserId;
    private String mPermission;
    private Map<String, Object> mOptions;

    public SetPermissionIQ() {
        super(NAME);
    }

    @Override
    protected String getContent() {
        StringBuilder stringBuilder = new StringBuilder();
        StringUtils.hugToTag(stringBuilder, "ChannelId", mChannelId);
        StringUtils.hugToTag(stringBuilder, "ChannelCenter", mChannelCenter);
        // Permission is written with no emptiness check, so whatever setParams stored is passed
        // on, including null.
        StringUtils.hugToTag(stringBuilder, "Permission", mPermission);
        // The returned builder replaces the local one, so everything after this line is appended
        // to whatever getTargetSetting hands back.
        stringBuilder = getTargetSetting(stringBuilder, mOptions);
        // Needs a non-null options map, because keySet is called on it directly. Only a non-null
        // LocationId value is emitted from it.
        Set<String> keys = mOptions.keySet();
        for (String key : keys) {
            String value = mOptions.get(key) == null ? null : mOptions.get(key).toString();
            if (value != null) {
                if (TextUtils.equals(key, "LocationId")) {
                    StringUtils.hugToTag(stringBuilder, "LocationId", value, false);
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Stores every value by reference for the next getContent call.
     */
    public void setParams(String channelId, int channelCenter, String targetUserId, String permission, Map<String, Object> options) {
        mChannelId = channelId;
        mChannelCenter = channelCenter;
        mTargetUserId = targetUserId;
        mPermission = permission;
        mOptions = options;
    }

    public static final class Provider implements IQProvider {
        @Override
        public IQ parseIQ(XmlPullParser parser, String id) throws Exception {
            IQ iq = new SetPermissionIQ();
            iq.setResponseData(id);
            return iq;
        }
    }
}
