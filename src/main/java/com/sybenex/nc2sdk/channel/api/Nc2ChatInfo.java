/*
 * Parses a chat channel's info response from either XML or JSON into public fields. These cover
 * the alias, notice, counts and sequence number, plus a nested channel-property tree of
 * notification flags and flooding limits, scope app IDs, voice settings, the first message and the
 * party member list. setParsingData walks the XML with a pull parser and keeps a stack of open
 * element names, so a value's parent can be checked. It creates each container object at its start
 * tag, before the child text fills it in. setParsingDataJson reads the same structure from
 * camel-case keys and builds each nested object only when its key holds a non-null value. Both
 * call their superclass version first, and a caught parse error keeps whatever fields were already
 * assigned.
 */
package com.sybenex.nc2sdk.channel.api;

import android.text.TextUtils;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

@SuppressWarnings("WeakerAccess")
public class Nc2ChatInfo extends Nc2ChatApi {

    public String channelAlias;
    public String notice;
    /**
     * Null until a ChannelProperty element or a non-null channelProperty JSON key is seen; the XML
     * parser needs it to exist before any of its child elements appear.
     */
    public ChannelProperty channelProperty;
    /**
     * In XML this is filled only from a MsgSeq element that is the sole open element; see the
     * depth check in setParsingData.
     */
    public int msgSeq;
    public int maxMemberCount;
    public int currentMemberCount;
    public Scope scope;    //  현재 채널의 스코프정보가 담겨있습니다
    public Voice voice;
    public Message message;  //  첫 번째 Message
    /**
     * Replaced as a whole each time it is parsed, never merged; it stays null when the response
     * has no party members.
     */
    public List<PartyMember> partyMembers;

    public String channelType; //  현재 채널의 타입
    public String locationId;

    /**
     * Leaves every field at its Java default (null or 0), with nothing parsed.
     */
    public Nc2ChatInfo() {}

    /**
     * Static factory that only calls the String constructor, so any parsing happens there.
     */
    public static Nc2ChatInfo xmlParser(String rawData) {
        return new Nc2ChatInfo(rawData);
    }

    @Override
    void setParsingData(String rawData) {
        // The base class parses its own fields first; this method then walks the same rawData
        // again for the channel-info elements.
        super.setParsingData(rawData);

        // Name of the most recent start tag; END_TAG does not reset it, so elementReaded is what
        // stops later text from being credited to an element that has already closed.
        String currentcurrentToParser = null;

        // Stack of open element names, pushed at START_TAG and popped at END_TAG; get(size()-2) is
        // the direct parent of the current element.
        List<String> currentToParser=new ArrayList<>();
        currentToParser.clear();
        // getMessages scans rawData on its own; only its first entry is kept, and message stays
        // unchanged when it returns null or an empty list.
        List<Message> msgList=getMessages(rawData);
        if(msgList!=null && msgList.size()>0)
          message=msgList.get(0);

        try {

            // A fresh pull parser is made on each call and reads rawData as characters through a
            // StringReader.
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(rawData));
            int type = parser.getEventType();
            // True from a start tag until the next end tag, so text counts only when it follows a
            // start tag directly. In <Notice>hi</Notice> followed by a newline, that newline
            // arrives after END_TAG and is ignored.
            boolean elementReaded = false;

            while (type != XmlPullParser.END_DOCUMENT) {

                switch (type) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        elementReaded = true;
                        currentcurrentToParser = parser.getName();
                        currentToParser.add(currentcurrentToParser);
                        // Container objects (ChannelProperty, SendNotify, FloodingRule, User,
                        // Global, Scope, Voice) are created at their own start tag, so they exist
                        // before their children whether or not text follows that tag.
                        if (currentcurrentToParser.equals("ChannelProperty")) {
                            channelProperty=new ChannelProperty();
                        }

                        // Precondition: SendNotify and FloodingRule must come after
                        // ChannelProperty, and User and Global after FloodingRule. Otherwise these
                        // dereferences throw NullPointerException, which the catch clauses below
                        // do not handle.
                        if (currentcurrentToParser.equals("SendNotify")) {
                            channelProperty.sendNotify=new SendNotify();
                        }

                        if (currentcurrentToParser.equals("FloodingRule")) {
                            channelProperty.floodingRule=new FloodingRule();
                        }

                        if (currentcurrentToParser.equals("User")) {
                            channelProperty.floodingRule.user=new User();
                        }

                        if (currentcurrentToParser.equals("Global")) {
                            channelProperty.floodingRule.global=new Global();
                        }

                        // Scope starts with an empty appIds list so that its AppId children can be
                        // appended in document order.
                        if (currentcurrentToParser.equals("Scope")) {
                            scope=new Scope();
                            scope.appIds=new ArrayList<String>();
                        }

                        if (currentcurrentToParser.equals("Voice")) {
                            voice=new Voice();
                        }

                        // Fires on <PartyMembers> and again on each <PartyMember> whose parent is
                        // PartyMembers. Each time, getPartyMembers re-scans the whole rawData and
                        // its result replaces partyMembers, so with two members the list is built
                        // three times and the last build is kept.
                        if (currentcurrentToParser.equals("PartyMembers") ||
                                (currentToParser.size() > 1 &&
                                        (TextUtils.equals(currentToParser.get(currentToParser.size() - 2), "PartyMembers")) && currentcurrentToParser.equals("PartyMember"))) {
                            partyMembers = getPartyMembers(rawData, Integer.MAX_VALUE);
                        }
                        break;
                    case XmlPullParser.TEXT:
                        // Whitespace between a container's start tag and its first child also
                        // arrives as text while elementReaded is true. Container names match none
                        // of the checks below, so that text is dropped.
                        if (elementReaded) {
                            if (currentcurrentToParser.equals("ChannelAlias"))
                                channelAlias=parser.getText();

                            if (currentcurrentToParser.equals("Notice"))
                                notice=parser.getText();

                            // size()==1 means MsgSeq is the only open element; a MsgSeq nested any
                            // deeper, for example inside a message, is skipped.
                            if (currentcurrentToParser.equals("MsgSeq") &&
                                    currentToParser.size()==1) {
                                    // Integer.valueOf throws NumberFormatException on non-numeric
                                    // or space-padded text. That exception is not among those
                                    // caught below, so it leaves setParsingData; the same holds
                                    // for every numeric field in this switch.
                                    msgSeq=Integer.valueOf(parser.getText());
                            }

                            if (currentcurrentToParser.equals("MaxMemberCount"))
                                maxMemberCount=Integer.valueOf(parser.getText());

                            if (currentcurrentToParser.equals("CurrentMemberCount"))
                                currentMemberCount=Integer.valueOf(parser.getText());

                            if(currentcurrentToParser.equals("LocationId")){
                                locationId = parser.getText();
                            }




                            // ChannelProperty children are matched by name alone, with no parent
                            // check, and need channelProperty to have been created by its start
                            // tag.
                            if (currentcurrentToParser.equals("AdminExist")) {
                                channelProperty.adminExist = Integer.valueOf(parser.getText());
                            }
                            if (currentcurrentToParser.equals("AllowVoice"))
                                channelProperty.allowVoice=Integer.valueOf(parser.getText());

                            if (currentcurrentToParser.equals("IsGroupChannel"))
                                channelProperty.isGroupChannel=Integer.valueOf(parser.getText());

                            if (currentcurrentToParser.equals("SaveMsg"))
                                channelProperty.saveMsg=Integer.valueOf(parser.getText());

                            if (currentcurrentToParser.equals("AllowEmpty"))
                                channelProperty.allowEmpty=Integer.valueOf(parser.getText());

                            if (currentcurrentToParser.equals("DirtyWord"))
                                channelProperty.dirtyWord=parser.getText();

                            // Only an AppId whose direct parent is Scope is collected, appended in
                            // document order; AppId elements anywhere else are ignored.
                            if (currentToParser.size()>1 &&
                                    (TextUtils.equals(currentToParser.get(currentToParser.size()-2), "Scope")) &&
                                    (currentcurrentToParser.equals("AppId"))) {
                                if (scope.appIds == null)
                                    scope.appIds=new ArrayList<>();

                                scope.appIds.add(parser.getText());
                            }
                            // The name MaxTalkCount is used under both Voice and User, so the
                            // parent name decides which object receives the value.
                            if (currentToParser.size()>2 &&
                                    (TextUtils.equals(currentToParser.get(currentToParser.size()-2), "Voice")) &&
                                    (currentcurrentToParser.equals("MaxTalkCount"))) {

                                voice.maxTalkCount = Integer.valueOf(parser.getText());
                            }
                            // The other Voice values are matched by name only and need voice to
                            // have been created by a Voice start tag.
                            if (currentcurrentToParser.equals("VoiceActivated"))
                                voice.voiceActivated=Integer.valueOf(parser.getText());

                            if (currentcurrentToParser.equals("TransportType"))
                                voice.transportType=parser.getText();

                            if (currentcurrentToParser.equals("DefaultVoiceStatus"))
                                voice.defaultVoiceStatus=parser.getText();

                            if (currentcurrentToParser.equals("CurrentTalkCount"))
                                voice.currentTalkCount=Integer.valueOf(parser.getText());

                            // Flooding-rule values need floodingRule and the matching User or
                            // Global object to exist already.
                            if (currentcurrentToParser.equals("CheckPeriodSec"))
                                channelProperty.floodingRule.user.checkPeriodSec=Integer.valueOf(parser.getText());

                            // Same MaxTalkCount name as under Voice; this parent check sends this
                            // one to the flooding-rule user instead.
                            if (currentToParser.size()>2 &&
                                    (TextUtils.equals(currentToParser.get(currentToParser.size()-2), "User")) &&
                                    (currentcurrentToParser.equals("MaxTalkCount")))
                            channelProperty.floodingRule.user.maxTalkCount=Integer.valueOf(parser.getText());

                            if (currentcurrentToParser.equals("BlockPeriodSec"))
                                channelProperty.floodingRule.user.blockPeriodSec=Integer.valueOf(parser.getText());

                            if (currentcurrentToParser.equals("AdditionalPenalty"))
                                channelProperty.floodingRule.user.additionalPenalty=Integer.valueOf(parser.getText());

                            if (currentcurrentToParser.equals("MaxTalkCountPerSec"))
                                channelProperty.floodingRule.global.maxTalkCountPerSec=Integer.valueOf(parser.getText());

                            if (currentcurrentToParser.equals("NotifyChannelInfo"))
                                channelProperty.sendNotify.notifyChannelInfo=Integer.valueOf(parser.getText());

                            if (currentcurrentToParser.equals("NotifyUserInfo"))
                                channelProperty.sendNotify.notifyUserInfo=Integer.valueOf(parser.getText());

                            if (currentcurrentToParser.equals("NotifyTalk"))
                                channelProperty.sendNotify.notifyTalk=Integer.valueOf(parser.getText());

                            if (currentcurrentToParser.equals("NotifyGroup"))
                                channelProperty.sendNotify.notifyGroup=Integer.valueOf(parser.getText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Popping keeps the stack in step with the nesting, so size()-2 in the
                        // checks above names the element's real parent.
                        currentToParser.remove(currentToParser.size()-1);
                        elementReaded=false;
                        break;

                }

                // next() moves to the following event; the loop ends when it returns END_DOCUMENT.
                type = parser.next();

            }
        } catch ( XmlPullParserException | UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }



    @Override
    void setParsingDataJson(String rawData) {
        // Base JSON fields are read first. A JSONException anywhere below skips every later
        // assignment, including the top-level scalars read at the end.
        super.setParsingDataJson(rawData);

        try {
            JSONObject obj = new JSONObject(rawData);

            // Runs only when the key exists with a non-null value; getJSONObject then throws
            // JSONException if the value is not an object.
            if (obj.isNull("channelProperty")==false &&
                    obj.has("channelProperty")) {
                JSONObject channelPropertyObj = obj.getJSONObject("channelProperty");

                // A new ChannelProperty replaces any earlier one; sendNotify and floodingRule stay
                // null when their keys are missing or null.
                this.channelProperty = new ChannelProperty();

                if(channelPropertyObj.isNull("sendNotify")==false &&
                        channelPropertyObj.has("sendNotify")) {
                    this.channelProperty.sendNotify = new SendNotify();
                    JSONObject sendNotifyObj = channelPropertyObj.getJSONObject("sendNotify");

                    this.channelProperty.sendNotify.notifyChannelInfo = getInt(sendNotifyObj, "notifyChannelInfo");
                    this.channelProperty.sendNotify.notifyUserInfo = getInt(sendNotifyObj, "notifyUserInfo");
                    this.channelProperty.sendNotify.notifyTalk = getInt(sendNotifyObj, "notifyTalk");
                    this.channelProperty.sendNotify.notifyGroup = getInt(sendNotifyObj, "notifyGroup");
                }

                if(channelPropertyObj.isNull("floodingRule")==false &&
                        channelPropertyObj.has("floodingRule")) {
                    this.channelProperty.floodingRule = new FloodingRule();
                    JSONObject floodingRuleObj = channelPropertyObj.getJSONObject("floodingRule");

                    // user and global are each built only when present, so either can be null
                    // inside a non-null floodingRule.
                    if(floodingRuleObj.isNull("user")==false &&
                            floodingRuleObj.has("user")) {
                        this.channelProperty.floodingRule.user = new User();
                        JSONObject userObj = floodingRuleObj.getJSONObject("user");

                        this.channelProperty.floodingRule.user.checkPeriodSec = getInt(userObj, "checkPeriodSec");
                        this.channelProperty.floodingRule.user.maxTalkCount = getInt(userObj, "maxTalkCount");
                        this.channelProperty.floodingRule.user.blockPeriodSec = getInt(userObj, "blockPeriodSec");
                        this.channelProperty.floodingRule.user.additionalPenalty = getInt(userObj, "additionalPenalty");
                    }

                    if(floodingRuleObj.isNull("global")==false &&
                            floodingRuleObj.has("global")) {
                        this.channelProperty.floodingRule.global = new Global();
                        JSONObject globalObj = floodingRuleObj.getJSONObject("global");

                        this.channelProperty.floodingRule.global.maxTalkCountPerSec = getInt(globalObj, "maxTalkCountPerSec");
                    }
                }

                this.channelProperty.adminExist = getInt(channelPropertyObj, "adminExist");
                this.channelProperty.allowVoice = getInt(channelPropertyObj, "allowVoice");
                this.channelProperty.isGroupChannel = getInt(channelPropertyObj, "isGroupChannel");
                this.channelProperty.saveMsg = getInt(channelPropertyObj, "saveMsg");
                this.channelProperty.allowEmpty = getInt(channelPropertyObj, "allowEmpty");
                this.channelProperty.dirtyWord = getString(channelPropertyObj, "dirtyWord");
            }

            if (obj.isNull("scope")==false &&
                    obj.has("scope")) {
                JSONObject scopeObj = obj.getJSONObject("scope");

                this.scope = new Scope();

                // appIds is filled from three keys in a fixed order: all, then appId, then each
                // appIds element. For example, {"all":"","appIds":["a","b"]} gives
                // ["All","a","b"].
                this.scope.appIds = new ArrayList<String>();

                if(scopeObj.has("all")) {
                    String appId = getString(scopeObj, "all");
                    // An empty or null "all" value is stored as the literal "All".
                    this.scope.appIds.add(TextUtils.isEmpty(appId) ? "All" : appId);
                }

                if(scopeObj.has("appId")) {
                    String appId = getString(scopeObj, "appId");
                    // An empty or null appId is stored as "", so the entry still takes a place in
                    // the list.
                    this.scope.appIds.add(TextUtils.isEmpty(appId) ? "" : appId);
                }

                // getJSONArray throws JSONException if appIds is not an array, which ends the rest
                // of this method.
                if(scopeObj.has("appIds")) {
                    JSONArray jsonArray = scopeObj.getJSONArray("appIds");
                    int length = jsonArray.length();
                    for (int i = 0; i < length; i++) {
                        String appId = jsonArray.getString(i);
                        this.scope.appIds.add(TextUtils.isEmpty(appId) ? "" : appId);
                    }
                }
            }

            if (obj.isNull("voice")==false &&
                    obj.has("voice")) {
                JSONObject voiceObj = obj.getJSONObject("voice");

                this.voice = new Voice();

                this.voice.maxTalkCount = getInt(voiceObj, "maxTalkCount");
                this.voice.voiceActivated = getInt(voiceObj, "voiceActivated");
                this.voice.transportType = getString(voiceObj, "transportType");
                this.voice.defaultVoiceStatus = getString(voiceObj, "defaultVoiceStatus");
                this.voice.currentTalkCount = getInt(voiceObj, "currentTalkCount");
                this.voice.maxTalkCount = getInt(voiceObj, "maxTalkCount");
            }

            if (obj.isNull("partyMembers")==false &&
                    obj.has("partyMembers")) {

                JSONArray partyMembersArray=obj.getJSONArray("partyMembers");

                // getPartyMembersJson turns the array into the member list, replacing any list
                // parsed earlier.
                this.partyMembers = getPartyMembersJson(partyMembersArray);
            }

            // channelType is filled only by this JSON path; the XML parser never assigns it.
            this.channelType = getString(obj, "channelType");
            this.channelAlias = getString(obj, "channelAlias");
            this.notice = getString(obj, "notice");
            this.msgSeq = getInt(obj, "msgSeq");
            this.maxMemberCount = getInt(obj, "maxMemberCount");
            this.currentMemberCount = getInt(obj, "currentMemberCount");
            this.locationId = getString(obj, "locationId");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        // Prefixes the base class text and prints nested objects through their own toString,
        // writing "null" for absent ones. Arrays.asList around the member list's string makes a
        // one-element list, so two members print as [[a, b]].
        return super.toString() +
                "{ChannelAlias='" + channelAlias + '\'' +
                ", Notice='" + notice + '\'' +
                ", ChannelProperty='" + (channelProperty == null ? "null" : channelProperty.toString()) + '\'' +
                ", MsgSeq='" + msgSeq + '\'' +
                ", MaxMemberCount='" + maxMemberCount + '\'' +
                ", CurrentMemberCount='" + currentMemberCount + '\'' +
                ", Scope='" + (scope == null ? "null" : scope.toString()) + '\'' +
                ", Voice='" + (voice == null ? "null" : voice.toString()) + '\'' +
                ", Message='" + (message == null ? "null" : message.toString()) + '\'' +
                ", PartyMember='" + (partyMembers == null ? "null" : Arrays.asList(partyMembers.toString())) + '\'' +
                '}';
    }

    /**
     * Hands rawData to the Nc2ChatApi constructor; whatever parsing happens is done there.
     */
    public Nc2ChatInfo(String rawData) {
        super(rawData);
    }

    /**
     * Non-static inner class: each instance holds its enclosing Nc2ChatInfo, so code outside needs
     * an outer instance to create one.
     */
    @SuppressWarnings("unused")
    public class ChannelProperty {

        /**
         * Neither parser in this file assigns log, so it stays null after parsing.
         */
        public String log;
        public String dirtyWord;
        public SendNotify sendNotify;
        public FloodingRule floodingRule;
        public int adminExist;
        public int allowVoice;
        public int isGroupChannel;
        public int saveMsg;
        public int allowEmpty;

        @Override
        public String toString() {
            return "ChannelProperty{" +
                    "AdminExist=" + adminExist +
                    ", AllowVoice='" + allowVoice + '\'' +
                    ", IsGroupChannel='" + isGroupChannel + '\'' +
                    ", SaveMsg='" + saveMsg + '\'' +
                    ", AllowEmpty='" + allowEmpty + '\'' +
                    ", sendNotify='" + (sendNotify == null ? "null" : sendNotify.toString()) + '\'' +
                    ", floodingRule='" + (floodingRule == null ? "null" : floodingRule.toString()) + '\'' +
                    ", Log='" + log + '\'' +
                    ", DirtyWord=" + dirtyWord +
                    '}';
        }

    }

    @SuppressWarnings("unused")
    public class FloodingRule {
        public Global global;
        public User user;

        @Override
        public String toString() {
            return "FloodingRule{" +
                    "global=" +(global==null?"null":global.toString()) +'\'' +
                    ", user=" + (user==null?"null":user.toString()) +
                    '}';
        }
    }

    @SuppressWarnings("unused")
    public class SendNotify {

        public int notifyChannelInfo;
        public int notifyUserInfo;
        public int notifyTalk;
        public int notifyGroup;

        @Override
        public String toString() {
            return "SendNotify{" +
                    "NotifyChannelInfo=" + notifyChannelInfo +
                    ", NotifyUserInfo='" + notifyUserInfo + '\'' +
                    ", NotifyTalk='" + notifyTalk + '\'' +
                    ", NotifyGroup=" + notifyGroup +
                    '}';
        }
    }

    @SuppressWarnings("unused")
    public class Scope {

        public List<String> appIds; //  스코프에 포함된 앱아이디 전부들어옴

        @Override
        public String toString() {
            // toArray needs appIds to be non-null; both parsers create the list together with the
            // Scope.
            return "Scope{" +
                    "appIds='" + Arrays.toString(appIds.toArray()) +
                    '}';
        }
    }

    @SuppressWarnings("unused")
    public class User {
        public int checkPeriodSec;
        public int maxTalkCount;
        public int blockPeriodSec;
        public int additionalPenalty;

        @Override
        public String toString() {
            return "User{" +
                    "CheckPeriodSec=" + checkPeriodSec +
                    ", MaxTalkCount='" + maxTalkCount + '\'' +
                    ", BlockPeriodSec='" + blockPeriodSec + '\'' +
                    ", AdditionalPenalty=" + additionalPenalty +
                    '}';
        }
    }

    @SuppressWarnings("unused")
    public class Global {
        public int maxTalkCountPerSec;

        @Override
        public String toString() {
            return "Global{" +
                    "MaxTalkCountPerSec=" + maxTalkCountPerSec +
                    '}';
        }
    }
}
