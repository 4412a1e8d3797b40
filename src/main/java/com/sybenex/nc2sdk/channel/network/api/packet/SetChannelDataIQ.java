/*
 * Builds a request that changes a channel's settings. After setParams stores the values,
 * getContent always writes ChannelId and ChannelCenter. It adds Password, MaxMemberCount and
 * ChannelAlias only when they are supplied, then appends the LocationId and Notice options in the
 * map's iteration order. The Provider returns an empty instance tagged with the reply id.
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
 * 채널의 정보를 수정합니다.<br>
 * <br>
 * <b>Sets 입력 값 목록</b>
 * <ul>
 * <li>"LocationId" = 위치 정보</li>
 * <li>"Notice" = 공지 사항</li>
 * </ul>
 *
 */
public class SetChannelDataIQ extends IQ {

    public static final String NAME = "/Channel/SetChannelData";

    /**
     * Public key for the notice text in the options map, read by getContent.
     */
    public static final String OPTION_NOTICE = "Notice";

    private String mMemberType;
    private String mChannelId;
    private int mChannelCenter;
    private String mPassword;
    /**
     * Boxed so that it can be null, which leaves MaxMemberCount out entirely. A value of 0 is
     * still sent, as "0".
     */
    private Integer mMaxUserCount;
    private String mChannelAlias;
    private Map<String, Object> mOptions;

    public SetChannelDataIQ() {
        super(NAME);
    }

    @Override
    protected String getContent() {
        StringBuilder stringBuilder = new StringBuilder();

        StringUtils.hugToTag(stringBuilder, "ChannelId", mChannelId);
        StringUtils.hugToTag(stringBuilder, "ChannelCenter", mChannelCenter);

        // Password is emitted only when StringUtils.isEmpty reports it non-empty. A null value
        // leaves the element out.
        if (!StringUtils.isEmpty(mPassword))
            StringUtils.hugToTag(stringBuilder, "Password", mPassword);
        if (mMaxUserCount != null) {
            // The field is written under the tag name MaxMemberCount, so a value of 50 goes out as
            // "50".
            StringUtils.hugToTag(stringBuilder, "MaxMemberCount", mMaxUserCount.toString());
        }
        if (!StringUtils.isEmpty(mChannelAlias))
            StringUtils.hugToTag(stringBuilder, "ChannelAlias", mChannelAlias, true);

        // A null options map skips both LocationId and Notice, and only the fixed fields above are
        // sent.
        if (mOptions != null) {
            StringBuilder adminBuilder = new StringBuilder();
            StringUtils.hugToTag(adminBuilder, "AdminExist", "1");

            Set<String> keys = mOptions.keySet();
            for (String key : keys) {
                // A null value skips its key, and other values go through toString. The two checks
                // are separate ifs, but one key can match only one of them.
                String value = mOptions.get(key) == null ? null : mOptions.get(key).toString();
                if (value != null) {
                    if (TextUtils.equals(key, "LocationId")) {
                        StringUtils.hugToTag(stringBuilder, "LocationId", value, false);
                    }
                    if (TextUtils.equals(key, OPTION_NOTICE)) {
                        // Notice uses the same extra argument as ChannelAlias, unlike LocationId.
                        StringUtils.hugToTag(stringBuilder, "Notice", value, true);
                    }
                }
            }
        }
        return stringBuilder.toString();
    }

    public void setParams(String memberType, String channelId, int channelCenter, String password, Integer maxUserCount, String channelAlias, Map<String, Object> options) {
        mMemberType = memberType;
        mChannelId = channelId;
        mChannelCenter = channelCenter;
        mPassword = password;
        mMaxUserCount = maxUserCount;
        mChannelAlias = channelAlias;
        mOptions = options;
    }

    public static class Provider implements IQProvider {
        @Override
        public IQ parseIQ(XmlPullParser parser, String id) throws Exception {
            IQ iq = new SetChannelDataIQ();
            iq.setResponseData(id);
            return iq;
        }
    }

}
