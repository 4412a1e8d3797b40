/*
 * Fills a page of channel data (totalCount, banned and a list of Channel objects) from an XML or a
 * JSON response. The XML path walks pull-parser events while keeping a stack of open tags and the
 * latest start tag, and each recognised child tag writes into the most recently appended Channel.
 * The JSON path reads totalCount, banned and a channels array, and builds each Channel with its
 * nested message and members. Each path calls the matching superclass parser first.
 */
package com.sybenex.nc2sdk.channel.api;

import android.text.TextUtils;

import com.sybenex.android.mop.utils.JsonUtils;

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

public class Nc2ChatPageMemberChannels extends Nc2BaseTarget {

    // <TotalCount></TotalCount>
    public int totalCount;

    // <Banned></Banned>
    public boolean banned;

    /**
     * Filled only by the XML parser, with each ChannelKey text in document order; the JSON path
     * never touches it, so it stays null for JSON input.
     */
    @Deprecated
    public List<String> channelKeys;

    // <Channels></Channels>
    public List<Channel> channels;

    public static Nc2ChatPageMemberChannels xmlParser(String data) {
        return new Nc2ChatPageMemberChannels(data);
    }

    @Override
    void setParsingData(String data) {
        super.setParsingData(data);
        // Putting a newline between adjacent tags gives container elements a whitespace TEXT
        // event, and that event is what triggers the Channels and Channel handlers. Without it,
        // <Channel><ChannelId> produces no text while Channel is the current tag, so no Channel is
        // appended. It also turns <MsgSeq></MsgSeq> into whitespace text, which the isWhitespace
        // guards skip.
        data = data.replace("><", ">\n<");
        rawData = data;

        // Stack of currently open tag names; its size is the nesting depth, so size 1 means the
        // current tag is the outermost element.
        List<String> tagNowList = new ArrayList<String>();
        String tagName = null;
        tagNowList.clear();

        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(data));
            // True only between a start tag and the next end tag, so text after an end tag is not
            // attributed to the stale tagName; for example, the newline after </ChannelId> would
            // otherwise overwrite channelId with a newline.
            boolean isItTag = false;
            int eventType = parser.getEventType();
            int msgIndex = 0;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        tagName = parser.getName();
                        tagNowList.add(tagName);
                        isItTag = true;
                        break;
                    case XmlPullParser.TEXT:
                        if (!isItTag) {
                            break;
                        }

                        // A ChannelKeys element at depth 3 or less starts a fresh key list and
                        // discards keys gathered earlier.
                        if (tagNowList.size() < 4 && tagName.equals("ChannelKeys")) {
                            channelKeys = new ArrayList<String>();
                        }

                        // Creates the lists on demand, with one empty Channel if none exists yet,
                        // so a key that arrives before any Channel element still has a target; the
                        // same text goes into both channelKeys and the last Channel.
                        if (tagNowList.size() < 4 && tagName.equals("ChannelKey")) {
                            if (channelKeys == null) {
                                channelKeys = new ArrayList<String>();
                            }
                            if (channels == null) {
                                channels = new ArrayList<Channel>();
                                channels.add(new Channel());
                            }
                            String value = parser.getText();
                            channelKeys.add(value);
                            channels.get(channels.size() - 1).channelKey = value;
                        }

                        if (tagNowList.size() < 2 && tagName.equals("Channels")) {
                            channels = new ArrayList<Channel>();
                        }

                        // Each Channel element at depth 1 or 2 appends a new Channel, which the
                        // following child tags fill.
                        if (tagNowList.size() < 3 && tagName.equals("Channel")) {
                            if (channels == null) {
                                channels = new ArrayList<Channel>();
                            }
                            channels.add(new Channel());
                        }

                        if (tagNowList.size() < 4 && tagName.equals("ChannelId")) {
                            channels.get(channels.size() - 1).channelId = parser.getText();
                        }

                        // This check and the IsGroupChannel and MsgSeq checks skip whitespace-only
                        // text, because Integer.valueOf would throw on it; an empty element leaves
                        // the field unset.
                        if (tagNowList.size() < 4 && tagName.equals("ChannelCenter")
                                && !parser.isWhitespace()) {
                            channels.get(channels.size() - 1).channelCenter = Integer.valueOf(parser
                                    .getText());
                        }

                        if (tagNowList.size() < 4 && tagName.equals("IsGroupChannel")
                                && !parser.isWhitespace()) {
                            channels.get(channels.size() - 1).isGroupChannel = Integer
                                    .valueOf(parser.getText());
                        }

                        if (tagNowList.size() < 4 && tagName.equals("GroupValidateAppId")) {
                            channels.get(channels.size() - 1).groupValidateAppId = parser.getText();
                        }

                        if (tagNowList.size() < 4 && tagName.equals("GroupName")) {
                            channels.get(channels.size() - 1).groupName = parser.getText();
                        }

                        if (tagNowList.size() < 4 && tagName.equals("GroupOwner")) {
                            channels.get(channels.size() - 1).groupOwner = parser.getText();
                        }

                        if (tagNowList.size() < 4 && tagName.equals("MsgSeq")
                                && !parser.isWhitespace()) {
                            channels.get(channels.size() - 1).msgSeq = Integer.valueOf(parser
                                    .getText());
                        }

                        // Message is matched at depth 3 or deeper, unlike the other fields.
                        // getMessages parses the whole document each time and the entry at
                        // msgIndex is taken, so Message elements and parsed messages pair up by
                        // order; when there are fewer parsed messages, the Channel gets no
                        // message.
                        if (tagNowList.size() > 2 && tagName.equals("Message")) {
                            List<Message> messages = getMessages(data);
                            if (messages != null && messages.size() > msgIndex) {
                                channels.get(channels.size() - 1).message = messages.get(msgIndex);
                                msgIndex++;
                            }
                        }

                        if (tagNowList.size() < 2 && tagName.equals("TotalCount")
                                && !parser.isWhitespace()) {
                            totalCount = Integer.valueOf(parser.getText());
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        tagNowList.remove(tagNowList.size() - 1);
                        isItTag = false;
                        break;
                    default:
                        break;
                }

                eventType = parser.next();
            }
        } catch (XmlPullParserException e1) {
            e1.printStackTrace();
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        } catch (IOException e3) {
            e3.printStackTrace();
        }
    }

    @Override
    void setParsingDataJson(String data) {
        super.setParsingDataJson(data);
        if (TextUtils.isEmpty(data)) {
            return;
        }

        try {
            // Fields are filled only when isNoError() reports true after the superclass call; any
            // exception, including malformed JSON, is printed and swallowed.
            if (isNoError()) {
                setParsingDataJsonParsing(new JSONObject(data));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    void setParsingDataJson(JSONObject jsonObject) {
        super.setParsingDataJson(jsonObject);
        if (jsonObject == null) {
            return;
        }
        if (isNoError()) {
            setParsingDataJsonParsing(jsonObject);
        }
    }

    /**
     * Shared by both JSON overloads. A missing totalCount or banned key keeps the previous value,
     * while a present, non-null channels array replaces the whole list.
     */
    private void setParsingDataJsonParsing(JSONObject jsonObject) {
        try {
            if (jsonObject != null && jsonObject.length() > 0) {
                if (jsonObject.has("totalCount")) {
                    totalCount = jsonObject.getInt("totalCount");
                }

                if (jsonObject.has("banned")) {
                    banned = jsonObject.getBoolean("banned");
                }

                if (!jsonObject.isNull("channels")) {
                    channels = new ArrayList<Channel>();
                    for (JSONObject channelJson : JsonUtils.toJsonObjectList(jsonObject.optJSONArray("channels"))) {
                        Channel channel = new Channel();

                        channel.channelKey = getString(channelJson, "channelKey");
                        // channel key has the form "<center>$<id>"
                        if (!TextUtils.isEmpty(channel.channelKey)) {
                            // The $ is escaped because split takes a regex; "3$abc" gives
                            // channelCenter 3 and channelId "abc".
                            String[] temp = channel.channelKey.split("\\$");
                            channel.channelCenter = Integer.parseInt(temp[0]);
                            channel.channelId = temp[1];
                        }
                        channel.isGroupChannel = getInt(channelJson, "isGroupChannel");
                        channel.groupValidateAppId = getString(channelJson, "groupValidateAppId");
                        channel.channelType = getString(channelJson, "channelType");
                        // pushStatus becomes true only for the value 1; any other number gives
                        // false.
                        channel.pushStatus = getInt(channelJson, "pushStatus") == 1;
                        channel.groupName = getString(channelJson, "groupName");
                        channel.groupOwner = getString(channelJson, "groupOwner");
                        channel.msgSeq = getInt(channelJson, "msgSeq");
                        if (!channelJson.isNull("message")) {
                            Message message = getMessageJson(channelJson.getJSONObject("message"));
                            channel.message = message;
                        }

                        if (!channelJson.isNull("members")) {
                            channel.members = new ArrayList<Member>();
                            JSONArray memberArray = channelJson.optJSONArray("members");
                            for (int i = 0; i < memberArray.length(); i++) {
                                Member member = getMemberJson(memberArray.getJSONObject(i));
                                channel.members.add(member);
                            }
                        }

                        channels.add(channel);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        // Channels are printed through each Channel's toString, or as null, with the superclass
        // text after the closing brace.
        return this.getClass().getSimpleName() +
                "{" +
                "TotalCount='" + totalCount + '\'' +
                ", Banned='" + banned + '\'' +
                ", channels='" + (channels == null ? "null" : Arrays.toString(channels.toArray())) +
                '}' + super.toString();
    }

    public Nc2ChatPageMemberChannels() {
    }

    public Nc2ChatPageMemberChannels(String xml) {
        super(xml);
    }

    public Nc2ChatPageMemberChannels(boolean isJson, String data) {
        super(isJson, data);
    }

    /**
     * Builds an instance from one already-parsed JSON object, as the array class does for each
     * element.
     */
    public Nc2ChatPageMemberChannels(JSONObject jsonObject) {
        setParsingDataJson(jsonObject);
    }
}
