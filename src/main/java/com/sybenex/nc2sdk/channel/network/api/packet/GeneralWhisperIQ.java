/*
 * Builds the body of a private text message request aimed at one target user. setParams stores the
 * inputs, and getContent, called later, turns them into tags on top of the base class's default
 * settings. The tag name used for the target id depends on the member type. The options map can
 * supply an ActivatedMember that changes the default settings, and a TargetAppId tag. Provider
 * answers incoming data by wrapping the raw response string in a new instance, without reading the
 * parser.
 */
package com.sybenex.nc2sdk.channel.network.api.packet;

import android.text.TextUtils;

import com.sybenex.nc2sdk.channel.api.ActivatedMember;
import com.sybenex.nc2sdk.channel.network.packet.IQ;
import com.sybenex.nc2sdk.channel.network.provider.IQProvider;
import com.sybenex.nc2sdk.channel.network.util.StringUtils;

import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class GeneralWhisperIQ extends BaseIQ {

    public static final String NAME = "/Channel/GeneralWhisper";


    private String mMemberType;
    private String mUserAlias;
    @Deprecated
    private String mTargetUserId;
    private String mMessage;
    private Map<String, Object> mOptions;

    public GeneralWhisperIQ() {
        super(NAME);

    }

    @Override
    protected String getContent() {

        StringBuilder sb = null;
        // A value stored under ActivatedMember must be an ActivatedMember, or the cast throws
        // ClassCastException. Without that key, the plain default settings are used.
        if(mOptions != null && mOptions.containsKey("ActivatedMember")){
            ActivatedMember activatedMember = (ActivatedMember) mOptions.get("ActivatedMember");
            sb = getDefaultSetting(activatedMember);
        }else{
            sb = getDefaultSetting();
        }

        if(!StringUtils.isEmpty(mMemberType)){
            StringUtils.hugToTag(sb, "MemberType", mMemberType, true);
            // The comparison is exact and case-sensitive. Member type "GameAccount" with target
            // "u1" yields MemberType, then TargetGameAccountId u1, while "User" yields MemberType,
            // then TargetUserId u1.
            if(mMemberType.equals("GameAccount")){
                StringUtils.hugToTag(sb,"TargetGameAccountId",mTargetUserId);
            }else{
                StringUtils.hugToTag(sb,"TargetUserId",mTargetUserId);
            }
        }else{
            // MemberType이 없는 경우
            StringUtils.hugToTag(sb, "TargetGameAccountId", mTargetUserId);
        }

        StringUtils.hugToTag(sb, "UserAlias", mUserAlias, true);
        StringUtils.hugToTag(sb, "Text", mMessage, true);

        if(mOptions != null){
            // Only TargetAppId is read from the options here; other keys are ignored and null
            // values are skipped before the key is checked.
            for(String key : mOptions.keySet()){
                String value = mOptions.get(key) == null ? null : mOptions.get(key).toString();
                if(value == null) continue;
                if(TextUtils.equals(key, "TargetAppId")){
                    StringUtils.hugToTag(sb, "TargetAppId", value, true);
                }
            }
        }

        return sb.toString();
    }

    public void setParams(String memberType, String userAlias, String targetUserId,
                          String message, Map<String, Object> options) {
        mMemberType = memberType;
        mUserAlias = userAlias;
        mTargetUserId = targetUserId;
        mMessage = message;
        mOptions = options;
    }

    public static class Provider implements IQProvider {

        @Override
        public IQ parseIQ(XmlPullParser parser, String data) throws Exception {
            GeneralWhisperIQ iq = new GeneralWhisperIQ();

            iq.setResponseData(data);

            return iq;
        }
    }
}
