/*
 * Builds the request body for /Channel/Create and holds the reply. Callers store inputs with
 * setParams, then getContent assembles the body in order: defaults from getDefaultSetting (given
 * the ActivatedMember option when it is present), a Scope holding All, the user alias, the
 * optional channel alias, password and member limit, then tags taken from the options map. Each
 * option key goes to one of three places: straight into the body, into a ChannelProperty block
 * with a nested FloodingRule, or into a PartyMembers array. The Provider only keeps the raw reply
 * text.
 */
package com.sybenex.nc2sdk.channel.network.api.packet;

import android.text.TextUtils;

import com.sybenex.nc2sdk.channel.api.ActivatedMember;
import com.sybenex.nc2sdk.channel.api.PartyMember;
import com.sybenex.nc2sdk.channel.network.packet.IQ;
import com.sybenex.nc2sdk.channel.network.provider.IQProvider;
import com.sybenex.nc2sdk.channel.network.util.StringUtils;

import java.util.ArrayList;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class CreateIQ extends BaseIQ {
    public static final String NAME = "/Channel/Create";
    public static final String OPTION_KEY_PUSH_ENABLED = "PushEnabled";
    public static final String OPTION_NOTICE = "Notice";
    public static final String OPTION_KEY_CHECK_PERIOD_SEC = "CheckPeriodSec";
    public static final String OPTION_KEY_MAX_TALK_COUNT_PER_SEC = "MaxTalkCountPerSec";
    public static final String OPTION_KEY_MAX_TALK_COUNT = "MaxTalkCount";
    public static final String OPTION_KEY_ADDITIONAL_PENALTY = "AdditionalPenalty";
    public static final String OPTION_KEY_BLOCK_PERIOD_SEC = "BlockPeriodSec";

    private String mUserAlias;
    private String mTitle;
    private Integer mMaxCount;
    private String mPassword;
    private Map<String, Object> mOptions;

    /**
     * Public reply fields; nothing in this class assigns them, and the Provider only stores the
     * raw reply.
     */
    public int mrChannelCenter;
    public String mrChannelId;
    public String mrChannelAlias;


    public CreateIQ() {
        super(NAME);
    }

    public static class Provider implements IQProvider {


        @Override
        public IQ parseIQ(XmlPullParser parser, String rawData) throws Exception {
            CreateIQ createIQ = new CreateIQ();

            createIQ.setResponseData(rawData);

            return createIQ;
        }
    }

    /**
     * References are stored as given and nothing is checked here, so getContent sees the map as it
     * is when the body is built; a null title, password, maxCount or options map simply leaves out
     * the matching tags.
     */
    public void setParams(String userAlias, String title, Integer maxCount, String password, Map<String, Object> options) {
        this.mUserAlias = userAlias;
        this.mTitle = title;
        this.mMaxCount = maxCount;
        this.mPassword = password;
        this.mOptions = options;
    }

    @Override
    protected String getContent() {
        // An ActivatedMember entry selects the getDefaultSetting overload and must hold an
        // ActivatedMember, or the cast throws; the loop below matches no such key, so it adds
        // nothing else to the body.
        StringBuilder text = mOptions == null || mOptions.containsKey("ActivatedMember") == false
                ? getDefaultSetting()
                : getDefaultSetting((ActivatedMember) mOptions.get("ActivatedMember"));

        StringBuilder scopeBuilder = new StringBuilder();
        StringUtils.hugToTag(scopeBuilder, "All", null);

        StringUtils.hugToTag(text, "Scope", scopeBuilder.toString());

        // UserAlias is passed to hugToTag with no emptiness check, unlike the title and password
        // below.
        StringUtils.hugToTag(text, "UserAlias", mUserAlias, true);


        if (StringUtils.isEmpty(mTitle) == false) {
            StringUtils.hugToTag(text, "ChannelAlias", mTitle, true);
        }


        if (StringUtils.isEmpty(mPassword) == false) {
            StringUtils.hugToTag(text, "Password", mPassword);
        }

        // Zero is still sent; only a null count leaves out MaxMemberCount.
        if (mMaxCount != null) {
            StringUtils.hugToTag(text, "MaxMemberCount", String.valueOf(mMaxCount));
        }

        // The rest of the body exists only for a non-null map, and then ChannelProperty is always
        // emitted, starting with AdminExist 1, even if no key matches.
        if (mOptions != null) {
            StringBuilder channelProperty = new StringBuilder();

            StringUtils.hugToTag(channelProperty, "AdminExist", "1");

            // These builders stay null until a matching key appears, so a group with no keys
            // produces no tags.
            StringBuilder floodingRule = null;
            StringBuilder floodingUser = null;
            StringBuilder partyMembers = null;
            // Keys are visited in the map's own iteration order, so the order of Notice,
            // LocationAlias and the other body tags depends on the map type; unknown keys are
            // ignored.
            for (String key : mOptions.keySet()) {
                // Entries with a null value are skipped; any other value is sent in its toString
                // form, so Boolean true becomes true and Integer 5 becomes 5.
                String v = mOptions.get(key) == null ? null : mOptions.get(key).toString();
                if (v == null) {
                    continue;
                }

                // Channel
                if (TextUtils.equals(key, CreateIQ.OPTION_NOTICE)) {
                    StringUtils.hugToTag(text, "Notice",  v, true);
                } else if (TextUtils.equals(key, "LocationAlias")) {
                    StringUtils.hugToTag(text, "LocationAlias", v, true);
                } else if (TextUtils.equals(key, "AllowOfflineUser")) {
                    // The caller's AllowOfflineUser key is sent under the tag name AllowEmpty.
                    StringUtils.hugToTag(text, "AllowEmpty", v);
                } else if (TextUtils.equals(key, "SaveChannelMessages")) {
                    StringUtils.hugToTag(channelProperty, "SaveMsg", v);
                } else if (TextUtils.equals(key, CreateIQ.OPTION_KEY_MAX_TALK_COUNT_PER_SEC)
                        || TextUtils.equals(key, CreateIQ.OPTION_KEY_CHECK_PERIOD_SEC)
                        || TextUtils.equals(key, CreateIQ.OPTION_KEY_MAX_TALK_COUNT)
                        || TextUtils.equals(key, CreateIQ.OPTION_KEY_BLOCK_PERIOD_SEC)
                        || TextUtils.equals(key, CreateIQ.OPTION_KEY_ADDITIONAL_PENALTY)) {

                    // Every flooding key creates floodingRule, so floodingUser is never non-null
                    // while floodingRule is null; the User append after the loop relies on this.
                    if (floodingRule == null) {
                        floodingRule = new StringBuilder();
                    }

                    if (TextUtils.equals(key, CreateIQ.OPTION_KEY_MAX_TALK_COUNT_PER_SEC)) {
                        StringBuilder global = new StringBuilder();
                        StringUtils.hugToTag(global, "MaxTalkCountPerSec", v);

                        StringUtils.hugToTag(floodingRule, "Global", global.toString());
                    } else {
                        if (floodingUser == null) {
                            floodingUser = new StringBuilder();
                        }
                        // The other four keys share one User builder, which is wrapped once after
                        // the loop, so User always follows any Global block. Example:
                        // MaxTalkCountPerSec 5 and CheckPeriodSec 10 give a FloodingRule holding
                        // Global with MaxTalkCountPerSec 5, then User with CheckPeriodSec 10.
                        StringBuilder user = floodingUser;
                        if (TextUtils.equals(key, CreateIQ.OPTION_KEY_CHECK_PERIOD_SEC)) {
                            StringUtils.hugToTag(user, "CheckPeriodSec", v);
                        } else if (TextUtils.equals(key, CreateIQ.OPTION_KEY_MAX_TALK_COUNT)) {
                            StringUtils.hugToTag(user, "MaxTalkCount", v);
                        } else if (TextUtils.equals(key, CreateIQ.OPTION_KEY_BLOCK_PERIOD_SEC)) {
                            StringUtils.hugToTag(user, "BlockPeriodSec", v);
                        } else if (TextUtils.equals(key, CreateIQ.OPTION_KEY_ADDITIONAL_PENALTY)) {
                            StringUtils.hugToTag(user, "AdditionalPenalty", v);
                        }
                    }

                } else if (TextUtils.equals(key, "AllowVoice")) {
                    StringUtils.hugToTag(channelProperty, "AllowVoice", v);
                } else if (TextUtils.equals(key, CreateIQ.OPTION_KEY_PUSH_ENABLED)) {
                    StringUtils.hugToTag(text, "PushEnabled" , v);
                } else
                    // PartyMember
                    if(TextUtils.equals(key, "PartyMemberText")){
                        StringUtils.hugToTag(text, "Text", v);
                    }
                    else if(TextUtils.equals(key, "PartyMembers")){
                        try {
                            if(partyMembers == null)
                                partyMembers = new StringBuilder();
                            // The value is read again and cast without a check, so an element that
                            // is not a PartyMember fails only when the loop reads it, and that
                            // failure is caught below.
                            ArrayList<PartyMember> pms = (ArrayList<PartyMember>)mOptions.get("PartyMembers");
                            for(PartyMember pm : pms){
                                StringBuilder partyMember = new StringBuilder();
                                StringUtils.hugToTag(partyMember, "MemberType", pm.memberType, false);
                                StringUtils.hugToTag(partyMember, "MemberKey", pm.memberKey, false);
                                StringUtils.hugToTag(partyMember, "MemberValidateAppId", pm.memberValidateAppId, false);
                                StringUtils.hugToTag(partyMember, "MemberOwner", pm.memberOwner, false);
                                StringUtils.hugToTag(partyMember, "UserAlias", pm.userAlias, false);
                                StringUtils.hugToTag(partyMembers, "PartyMember", partyMember.toString(), false);
                            }
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
            }
            if (floodingUser != null) {
                StringUtils.hugToTag(floodingRule, "User", floodingUser.toString());
            }
            if (floodingRule != null) {
                StringUtils.hugToTag(channelProperty, "FloodingRule", floodingRule.toString());
            }

            StringUtils.hugToTag(text, "ChannelProperty", channelProperty.toString());

            // PartyMembers goes last and carries the type="array" attribute string.
            if(partyMembers != null)
                StringUtils.hugToTag(text, "PartyMembers", partyMembers.toString(), false, "type=\"array\"");
        }


        return text.toString();
    }

    @Override
    public String toString() {
        return "CreateIQ{" +
                ", mUserAlias='" + mUserAlias + '\'' +
                        ", mTitle='" + mTitle + '\'' +
                        ", mMaxCount=" + mMaxCount +
                        ", mPassword='" + mPassword + '\'' +
                        ", mrChannelCenter=" + mrChannelCenter +
                        ", mrChannelId='" + mrChannelId + '\'' +
                        ", mrChannelAlias='" + mrChannelAlias + '\'' +
                        '}';
    }
}
