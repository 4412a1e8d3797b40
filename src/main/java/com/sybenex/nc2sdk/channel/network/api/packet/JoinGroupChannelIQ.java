/*
 * Builds the body of a request to join a group channel, which is identified by a group token and
 * the app id that validates it. The request sits on top of the base class's default settings.
 * getContent writes the token, app id and alias, then translates recognized option keys into tags.
 * Callers fill the fields with setParams before the content is read, and Provider wraps a raw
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

public class JoinGroupChannelIQ extends BaseIQ {

    public static final String NAME = "/Channel/JoinGroupChannel";

    /**
     * Option keys that callers can put in the options map. GROUP_OWNER matches the literal key
     * tested in getContent.
     */
    public static final String OPTION_KEY_SILENT_JOIN = "SilentJoin";
    public static final String GROUP_OWNER = "GroupOwner";


    private String mGroupValidAppId;
    private String mGroupToken;
    private String mUserAlias;
    private Map<String, Object> mOptions;

    public JoinGroupChannelIQ() {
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

        StringUtils.hugToTag(sb, "GroupToken", mGroupToken);
        StringUtils.hugToTag(sb, "GroupValidateAppId", mGroupValidAppId);
        StringUtils.hugToTag(sb, "UserAlias", mUserAlias, true);

        if(mOptions != null){
            for(String key : mOptions.keySet()){
                // Option values are turned into strings with toString, and null values are skipped
                // before the key is looked at.
                String value = mOptions.get(key) == null ? null : mOptions.get(key).toString();
                if(value == null) continue;
                // AllowOfflineUser is sent under the tag AllowEmpty, as in the single-channel
                // join; other keys keep their own names.
                if(TextUtils.equals(key, "AllowOfflineUser")){
                    StringUtils.hugToTag(sb, "AllowEmpty", value);
                }else if(TextUtils.equals(key, "GroupOwner")){
                    StringUtils.hugToTag(sb, "GroupOwner", value, true);
                }else if(TextUtils.equals(key, "PushEnabled")){
                    StringUtils.hugToTag(sb, "PushEnabled", value);
                }else if(TextUtils.equals(key, "LocationId")){
                    StringUtils.hugToTag(sb, "LocationId", value, false);
                }else if(TextUtils.equals(key, OPTION_KEY_SILENT_JOIN)){
                    StringUtils.hugToTag(sb, "SilentJoin", trueOrFalse(value), false);
                }else if(TextUtils.equals(key, "Version")){
                    StringUtils.hugToTag(sb, "Version", value);
                }else if(TextUtils.equals(key, "Platform")){
                    StringUtils.hugToTag(sb, "Platform", value);
                }
            }
        }

        return sb.toString();
    }

    public void setParams(String groupToken, String groupValidAppId, String userAlias, Map<String, Object> options) {
        mGroupToken = groupToken;
        mGroupValidAppId = groupValidAppId;
        mUserAlias = userAlias;
        mOptions = options;
    }

    public static class Provider implements IQProvider {
        @Override
        public IQ parseIQ(XmlPullParser parser, String data) throws Exception {
            JoinGroupChannelIQ iq = new JoinGroupChannelIQ();

            iq.setResponseData(data);

            return iq;
        }
    }
}
