/*
 * Builds the body of a request inviting a target user into a channel, starting from the base
 * class's default settings. getContent writes the channel id and center, the target's center, the
 * invite text and an optional target app id. It then adds whatever the inherited getTargetSetting
 * takes from the options, and last an optional LocationId. setParams fills every field before the
 * content is built, and Provider wraps a raw response string in a new instance.
 */
package com.sybenex.nc2sdk.channel.network.api.packet;

import android.text.TextUtils;

import com.sybenex.nc2sdk.channel.api.ActivatedMember;
import com.sybenex.nc2sdk.channel.network.packet.IQ;
import com.sybenex.nc2sdk.channel.network.provider.IQProvider;
import com.sybenex.nc2sdk.channel.network.util.StringUtils;

import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class InviteIQ extends BaseIQ {

    public static final String NAME = "/Channel/Invite";


    private String mMemberType;
    private String mChannelId;
    private int mChannelCenter;
    private int mTargetUserCenter;
    private String mTargetUserId;
    private String mTargetAppId;
    private String mInviteMessage;
    private Map<String, Object> mOptions;

    public InviteIQ() {
        super(NAME);
    }

    @Override
    protected String getContent() {

        StringBuilder sb = null;
        if(mOptions != null && mOptions.containsKey("ActivatedMember")){
            ActivatedMember activatedMember = (ActivatedMember) mOptions.get("ActivatedMember");
            sb = getDefaultSetting(activatedMember);
        }else{
            sb = getDefaultSetting();
        }
        StringUtils.hugToTag(sb, "ChannelId", mChannelId);
        StringUtils.hugToTag(sb, "ChannelCenter", mChannelCenter);

        StringUtils.hugToTag(sb, "TargetUserCenter", mTargetUserCenter);
        StringUtils.hugToTag(sb, "Text", mInviteMessage, true);
        // TargetAppId is written only when it is non-empty; TextUtils.isEmpty treats null and ""
        // alike, so either one leaves the tag out.
        if(!TextUtils.isEmpty(mTargetAppId)){
            StringUtils.hugToTag(sb, "TargetAppId", mTargetAppId);
        }

        // getTargetSetting returns the builder that later steps append to, so its result replaces
        // sb rather than being discarded. The tags it adds come between TargetAppId and
        // LocationId.
        sb = getTargetSetting(sb, mOptions);

        if(mOptions != null){
            for(String key : mOptions.keySet()){
                String value = mOptions.get(key) == null ? null : mOptions.get(key).toString();
                if(value == null) continue;
                // Only LocationId is taken from the options here, and a null value is skipped.
                if(TextUtils.equals(key, "LocationId")){
                    StringUtils.hugToTag(sb, "LocationId", value, false);
                }
            }
        }

        return sb.toString();
    }

    public void setParams(String memberType, String channelId, int channelCenter,
                          int targetUserCenter, String targetUserId, String targetAppId,
                          String inviteMessage, Map<String, Object> options) {
        mMemberType = memberType;
        mChannelId = channelId;
        mChannelCenter = channelCenter;
        mTargetUserCenter = targetUserCenter;
        mTargetUserId = targetUserId;
        mTargetAppId = targetAppId;
        mInviteMessage = inviteMessage;
        mOptions = options;
    }

    public static class Provider implements IQProvider {
        @Override
        public IQ parseIQ(XmlPullParser parser, String data) throws Exception {
            InviteIQ iq = new InviteIQ();

            iq.setResponseData(data);

            return iq;
        }
    }
}
