/*
 * Builds the body of a request asking for a file upload URL for a channel, layered on the base
 * class's default settings. The options map may supply an ActivatedMember that changes those
 * settings, and a LocationId tag. The member type is added only in some cases. Inputs come from
 * setParams and are read when getContent runs, and Provider turns a raw response string into a new
 * instance.
 */
package com.sybenex.nc2sdk.channel.network.api.packet;

import android.text.TextUtils;

import com.sybenex.nc2sdk.channel.api.ActivatedMember;
import com.sybenex.nc2sdk.channel.network.packet.IQ;
import com.sybenex.nc2sdk.channel.network.provider.IQProvider;
import com.sybenex.nc2sdk.channel.network.util.StringUtils;

import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class GetFileUploadUrlIQ extends BaseIQ {

    public static final String NAME = "/Channel/RequestFileUploadUrl";


    private String mChannelId;
    private int mChannelCenter;
    private String mMemberType;
    private Map<String, Object> mOptions;


    public GetFileUploadUrlIQ() {
        super(NAME);
    }

    @Override
    protected String getContent() {


        StringBuilder sb = null;
        if(mOptions != null && mOptions.containsKey("ActivatedMember")){
            // The cast throws ClassCastException if the ActivatedMember entry holds another type.
            ActivatedMember activatedMember = (ActivatedMember) mOptions.get("ActivatedMember");
            sb = getDefaultSetting(activatedMember);
        }else{
            sb = getDefaultSetting();
        }

        StringUtils.hugToTag(sb, "ChannelId", mChannelId);
        StringUtils.hugToTag(sb, "ChannelCenter", mChannelCenter);

        if(!StringUtils.isEmpty(mMemberType)){
            // MemberType is left out when it is empty or exactly "External": "GameAccount" adds a
            // MemberType tag, while "External" adds none. TextUtils.equals compares exactly, so a
            // lower-case "external" is still sent.
            if(!TextUtils.equals(mMemberType, "External")){
                StringUtils.hugToTag(sb, "MemberType", mMemberType, true);
            }
        }

        if(mOptions != null){
            for(String key : mOptions.keySet()){
                String value = mOptions.get(key) == null ? null : mOptions.get(key).toString();
                if(value == null) continue;
                if(TextUtils.equals(key, "LocationId")){
                    StringUtils.hugToTag(sb, "LocationId", value, false);
                }
            }
        }

        return sb.toString();
    }


    public void setParams(String channelId, int channelCenter,
                          String memberType, Map<String, Object> options) {
        mChannelId = channelId;
        mChannelCenter = channelCenter;
        mMemberType = memberType;
        mOptions = options;
    }


    public static class Provider implements IQProvider {
        @Override
        public IQ parseIQ(XmlPullParser parser, String data) throws Exception {
            GetFileUploadUrlIQ iq = new GetFileUploadUrlIQ();

            iq.setResponseData(data);

            return iq;
        }
    }
}
