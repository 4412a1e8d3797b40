/*
 * Turns a chat-info XML string into public fields: channel alias, notice, maximum and current
 * member counts, reason, and an optional Voice object with its own fields. setParsingData first
 * hands the string to the parent class's version and stores it in rawData. It then walks the
 * string once with a pull parser, keeping a stack of open tag names so it can tell when an element
 * sits directly inside Voice. Top-level fields are matched by tag name alone, at any depth. Parse
 * and read errors are printed and stop the walk, keeping whatever was already assigned.
 */
package com.sybenex.nc2sdk.channel.api;

import android.text.TextUtils;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Nc2NotificationChatInfo extends Nc2ChatApi {
    public String channelAlias;
    public String notice;

    public int maxMemberCount;

    public int currentMemberCount;

    public String reason;

    public Voice voice;

    public Nc2NotificationChatInfo(String dataString) {
        super(dataString);
    }

    /**
     * Only wraps the constructor, so it behaves exactly like new Nc2NotificationChatInfo(xml).
     */
    public static Nc2NotificationChatInfo xmlParser(String xml) {
        return new Nc2NotificationChatInfo(xml);
    }

    @Override
    void setParsingData(String dataString) {
        super.setParsingData(dataString);
        rawData = dataString;
        // Holds the names of the open elements, pushed at each start tag and popped at each end
        // tag, so the entry at size - 2 is the parent of the element whose text is being read.
        List<String> xmlTagStack = new ArrayList();
        xmlTagStack.clear();

        try{
            // needRead is true only between a start tag and the next end tag, so whitespace after
            // a closing tag never reaches the tag checks; currentTag keeps its old value and is
            // only relied on while needRead is true.
            boolean needRead    = false;
            String  currentTag = null;
            XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();
            xmlPullParser.setInput(new StringReader(dataString));
            int    xmlPullParserEvent = xmlPullParser.getEventType();

            while (xmlPullParserEvent != XmlPullParser.END_DOCUMENT) {
                switch (xmlPullParserEvent) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        currentTag = xmlPullParser.getName();
                        xmlTagStack.add(currentTag);
                        //Voice 태그를 가진 voice 객체 초기화
                        if ( currentTag.equals("Voice")) {
                            // A second Voice element replaces the earlier object, so only the
                            // children of the last Voice survive.
                            this.voice = new Voice();
                        }
                        needRead = true;
                        break;
                    case XmlPullParser.TEXT:
                        if (needRead) {
                            // Matched by tag name whatever the nesting, so if the same tag appears
                            // twice the later text overwrites the earlier.
                            if ( currentTag.equals("ChannelAlias") ) {
                                this.channelAlias = xmlPullParser.getText();
                            }
                            if ( currentTag.equals("Notice") ) {
                                this.notice = xmlPullParser.getText();
                            }
                            if ( currentTag.equals("MaxMemberCount") ) {
                                // Text that is not a plain integer, including digits with
                                // surrounding whitespace, makes Integer.valueOf throw
                                // NumberFormatException, which none of the catch blocks below
                                // handle, so it leaves this method.
                                this.maxMemberCount = Integer.valueOf(xmlPullParser.getText());
                            }
                            if ( currentTag.equals("CurrentMemberCount") ) {
                                this.currentMemberCount = Integer.valueOf(xmlPullParser.getText());
                            }
                            if ( currentTag.equals("Reason") ) {
                                this.reason = xmlPullParser.getText();
                            }

                            // Voice children write into the object created above, so it must exist
                            // first. It is created at the opening Voice tag.
                            if (xmlTagStack.size() > 1 && TextUtils.equals(xmlTagStack.get(xmlTagStack.size() - 2), "Voice") ) {
                                // For <Voice><MaxTalkCount>4</MaxTalkCount></Voice> the stack ends
                                // [Voice, MaxTalkCount] when the text 4 arrives, so the parent
                                // check passes and voice.maxTalkCount becomes 4; the same tag
                                // outside Voice is ignored.
                                if ( currentTag.equals("MaxTalkCount") ) {
                                    voice.maxTalkCount = Integer.valueOf(xmlPullParser.getText());
                                }
                                if ( currentTag.equals("VoiceActivated")) {
                                    voice.voiceActivated = Integer.valueOf(xmlPullParser.getText());
                                }
                                if ( currentTag.equals("DefaultVoiceStatus")) {
                                    voice.defaultVoiceStatus = xmlPullParser.getText();
                                }
                                if ( currentTag.equals("CurrentTalkCount")) {
                                    voice.currentTalkCount = Integer.valueOf(xmlPullParser.getText());
                                }
                                if ( currentTag.equals("TransportType")) {
                                    voice.transportType = xmlPullParser.getText();
                                }
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Clearing needRead keeps the text that follows this end tag from being
                        // credited to the element that just closed.
                        needRead = false;
                        // Pops the closed element so the stack again ends with its parent.
                        xmlTagStack.remove(xmlTagStack.size() - 1);
                        break;
                }
                xmlPullParserEvent = xmlPullParser.next();

            }
        } catch (XmlPullParserException e) {
            // Errors are only printed; fields set before the failure keep their values and the
            // rest stay at their defaults.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        super.toString();
        // voice is rendered through its own toString, or as "null" when no Voice tag was parsed.
        return getClass().getSimpleName() + "{" +
                "ChannelAlias='" + channelAlias + '\'' +
                ", Notice='" + notice + '\'' +
                ", MaxMemberCount='" + maxMemberCount + '\'' +
                ", CurrentMemberCount='" + currentMemberCount + '\'' +
                ", Reason='" + reason + '\'' +
                ", voice='" + (voice == null ? "null" : voice.toString()) +
                '}';
    }
}
