/*
 * Builds a request that updates the caller's own user data in a channel, not the data of every
 * member. setParams stores nine values. getContent writes ChannelId, ChannelCenter, Mic and
 * Speaker on every call, while the key, member type, location and alias elements appear only when
 * set. toString lists all stored fields followed by the parent's text, and the Provider only
 * records the reply id.
 */
package com.sybenex.nc2sdk.channel.network.api.packet;

import android.text.TextUtils;

import com.sybenex.nc2sdk.channel.network.packet.IQ;
import com.sybenex.nc2sdk.channel.network.provider.IQProvider;
import com.sybenex.nc2sdk.channel.network.util.StringUtils;

import org.xmlpull.v1.XmlPullParser;

/**
 * 채널의 전체 유저가 아닌 본인의 UserData를 Update 합니다.
 *
 */

public class SetUserDataIQ extends IQ {
    public static final String NAME = "/Channel/SetUserData";

    private String mChannelId;
    private int mChannelCenter;
    private String mChannelKey;
    private String mMemberType;
    private boolean mMic;
    private boolean mSpeaker;
    private String mLocationId;
    private String mLocationAlias;
    private String mUserAlias;

    public SetUserDataIQ() {
        super(NAME);
    }

    @Override
    protected String getContent() {
        StringBuilder stringBuilder = new StringBuilder();
        StringUtils.hugToTag(stringBuilder, "ChannelId", mChannelId);
        StringUtils.hugToTag(stringBuilder, "ChannelCenter", mChannelCenter);
        // ChannelKey is the only optional element written without the extra flag argument that the
        // later optional elements pass.
        if (!StringUtils.isEmpty(mChannelKey))
            StringUtils.hugToTag(stringBuilder, "ChannelKey", mChannelKey);
        // MemberType is left out when it is empty or exactly "External". TextUtils.equals is
        // case-sensitive, so "external" would still be sent.
        if (!StringUtils.isEmpty(mMemberType) && !TextUtils.equals(mMemberType, "External")) {
            StringUtils.hugToTag(stringBuilder, "MemberType", mMemberType, true);
        }
        // Both flags are always present, encoded as "1" for true and "0" for false.
        StringUtils.hugToTag(stringBuilder, "Mic", mMic ? "1" : "0");
        StringUtils.hugToTag(stringBuilder, "Speaker", mSpeaker ? "1" : "0");
        // LocationId, LocationAlias and UserAlias are each skipped independently when
        // StringUtils.isEmpty reports them empty.
        if (!StringUtils.isEmpty(mLocationId))
            StringUtils.hugToTag(stringBuilder, "LocationId", mLocationId, true);
        if (!StringUtils.isEmpty(mLocationAlias))
            StringUtils.hugToTag(stringBuilder, "LocationAlias", mLocationAlias, true);
        if (!StringUtils.isEmpty(mUserAlias))
            StringUtils.hugToTag(stringBuilder, "UserAlias", mUserAlias, true);
        return stringBuilder.toString();
    }

    public void setParams(String channelId,
                          int channelCenter,
                          String channelKey,
                          String memberType,
                          boolean isMic,
                          boolean isSpeaker,
                          String locationId,
                          String locationAlias,
                          String userAlias) {
        mChannelId = channelId;
        mChannelCenter = channelCenter;
        mChannelKey = channelKey;
        mMemberType = memberType;
        mMic = isMic;
        mSpeaker = isSpeaker;
        mLocationId = locationId;
        mLocationAlias = locationAlias;
        mUserAlias = userAlias;
    }

    @Override
    public String toString() {
        // super.toString() is appended after the closing brace, so the output shows this packet's
        // fields first and then the base packet's text.
        return "SetUserDataIQ{" +
                "mChannelId='" + mChannelId + '\'' +
                ", mChannelCenter=" + mChannelCenter +
                ", mChannelKey='" + mChannelKey + '\'' +
                ", mMemberType='" + mMemberType + '\'' +
                ", mMic=" + mMic +
                ", mSpeaker=" + mSpeaker +
                ", mLocationId='" + mLocationId + '\'' +
                ", mLocationAlias='" + mLocationAlias + '\'' +
                ", mUserAlias='" + mUserAlias + '\'' +
                "} " + super.toString();
    }

    public static class Provider implements IQProvider {
        @Override
        public IQ parseIQ(XmlPullParser parser, String id) throws Exception {
            // The parser is not consulted, so every request field of the returned packet is unset.
            IQ iq = new SetUserDataIQ();
            iq.setResponseData(id);
            return iq;
        }
    }
}
