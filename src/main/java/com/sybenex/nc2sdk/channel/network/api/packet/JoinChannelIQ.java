/*
 * Builds the body of a request to join a channel, on top of the base class's default settings,
 * which an ActivatedMember option can change. getContent writes the channel id, center and alias,
 * adds the password and channel token only when present, then maps selected option keys onto tags.
 * Values come from setParams, which is called before the content is read, and Provider wraps a raw
 * response string in a new instance.
 */
package com.sybenex.nc2sdk.channel.network.api.packet;

import android.text.TextUtils;

import com.sybenex.nc2sdk.channel.api.ActivatedMember;
import com.sybenex.nc2sdk.channel.network.packet.IQ;
import com.sybenex.nc2sdk.channel.network.provider.IQProvider;
import com.sybenex.nc2sdk.channel.network.util.StringUtils;

import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class JoinChannelIQ extends BaseIQ {

    public static final String NAME = "/Channel/Join";


    private String mChannelId;
    private int mChannelCenter;
    private String mNickname;
    private String mPassword;
    private String mChannelToken;
    private Map<String, Object> mOptions;

    public JoinChannelIQ() {
        super(NAME);
    }

    @Override
    protected String getContent() {

        StringBuilder sb = null;
        if(mOptions != null && mOptions.containsKey("ActivatedMember")){
            // A value of any other type under this key throws ClassCastException.
            ActivatedMember activatedMember = (ActivatedMember) mOptions.get("ActivatedMember");
            sb = getDefaultSetting(activatedMember);
        }else{
            sb = getDefaultSetting();
        }

        StringUtils.hugToTag(sb, "ChannelId", mChannelId);
        StringUtils.hugToTag(sb, "ChannelCenter", mChannelCenter);
        StringUtils.hugToTag(sb, "UserAlias", mNickname, true);
        // An empty password or token adds no tag at all, so a join without either sends only the
        // id, center and alias before the options.
        if(!StringUtils.isEmpty(mPassword)) {
            StringUtils.hugToTag(sb, "Password", mPassword);
        }
        if(!StringUtils.isEmpty(mChannelToken)) {
            StringUtils.hugToTag(sb, "ChannelToken", mChannelToken);
        }

        if(mOptions != null){
            for(String key : mOptions.keySet()){
                String value = mOptions.get(key) == null ? null : mOptions.get(key).toString();
                if(value == null) continue;
                // Each recognized key is sent as its value's toString, so Boolean.TRUE under
                // PushEnabled becomes "true". Keys that are not recognized are ignored.
                if(TextUtils.equals(key, "LocationAlias")){
                    StringUtils.hugToTag(sb, "LocationAlias", value, true);
                }else if(TextUtils.equals(key, "AllowOfflineUser")){
                    StringUtils.hugToTag(sb, "AllowEmpty", value);
                }else if(TextUtils.equals(key, "PushEnabled")){
                    StringUtils.hugToTag(sb, "PushEnabled", value);
                }else if(TextUtils.equals(key, "Version")){
                    StringUtils.hugToTag(sb, "Version", value);
                }else if(TextUtils.equals(key, "Platform")){
                    StringUtils.hugToTag(sb, "Platform", value);
                }
            }
        }

        return sb.toString();
    }

    public void setParams(String channelId, int channelCenter, String nickname, String password,
                          String channelToken, Map<String, Object> options) {
        mChannelId = channelId;
        mChannelCenter = channelCenter;
        mNickname = nickname;
        mPassword = password;
        mChannelToken = channelToken;
        mOptions = options;
    }

    public static class Provider implements IQProvider {
        @Override
        public IQ parseIQ(XmlPullParser parser, String data) throws Exception {
            JoinChannelIQ iq = new JoinChannelIQ();

            iq.setResponseData(data);

            return iq;
        }
    }
}
