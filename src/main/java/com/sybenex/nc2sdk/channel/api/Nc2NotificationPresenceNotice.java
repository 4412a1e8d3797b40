/*
 * Parses a presence notice XML string into user fields, a list of alias strings and a list of
 * Channel objects. setParsingData calls the parent class's version, stores the raw string in
 * rawData, then walks the XML with a pull parser while keeping a stack of open tag names. A
 * Channel start tag appends a new Channel, and the text of ChannelId, ChannelCenter, ChannelAlias
 * and UserAlias directly inside a Channel fills the last one appended, so values land in the most
 * recently opened channel. Alias text directly inside Aliases is appended to aliases. Errors are
 * printed and end the walk with what was read so far.
 */
package com.sybenex.nc2sdk.channel.api;

import android.text.TextUtils;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

@Deprecated
class Nc2NotificationPresenceNotice extends Nc2ChatApi {
    /**
     * One channel entry; its fields are set one at a time as matching child elements are read, and
     * any not present stay null or 0.
     */
    public class Channel {
        public String channelId;
        public int channelCenter;
        public String channelAlias;
        public String userAlias;

        @Override
        public String toString() {
            return "Channel{" +
                    "ChannelId='" + channelId + '\'' +
                    ", ChannelCenter='" + channelCenter + '\'' +
                    ", channelAlias='" + channelAlias + '\'' +
                    ", userAlias='" + userAlias + '}';
        }
    }

    public String userId;
    public String gameAccountId;
    public String status;
    public String userName;
    public int    userCenter;
    /**
     * Null until an Aliases or Alias element's text is seen; entries follow document order.
     */
    public List<String> aliases;
    /**
     * Null until a Channel or Channels element is reached; entries follow document order.
     */
    public List<Channel> channels;

    public Nc2NotificationPresenceNotice(String dataString) {
        super(dataString);
    }
    public static Nc2NotificationPresenceNotice xmlParser( String xml ) {
        return new Nc2NotificationPresenceNotice(xml);
    }

    @Override
    void setParsingData(String dataString) {
        super.setParsingData(dataString);
        rawData = dataString;
        // Open element names, pushed at start tags and popped at end tags, so the entry at size -
        // 2 is the parent of the element whose text is being read.
        List<String> xmlTagStack = new ArrayList();
        xmlTagStack.clear();

        try{
            // needRead is true only between a start tag and the next end tag, so text after a
            // closing tag is never matched against currentTag.
            boolean needRead    = false;
            String currentTag = null;
            XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser        xmlPullParser        = xmlPullParserFactory.newPullParser();
            xmlPullParser.setInput(new StringReader(dataString));

            int xmlPullParserEvent = xmlPullParser.getEventType();
            while (xmlPullParserEvent != XmlPullParser.END_DOCUMENT) {
                switch (xmlPullParserEvent) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        currentTag = xmlPullParser.getName();
                        xmlTagStack.add(currentTag);
                        needRead = true;
                        // The channel is appended at its start tag, before any child text arrives,
                        // so the child checks below have an entry at channels.size() - 1 to write
                        // into.
                        if ( currentTag.equals("Channel") ) {
                            if ( this.channels == null ) {
                                this.channels = new ArrayList<>();
                            }
                            this.channels.add(new Channel());
                        }
                        break;
                    case XmlPullParser.TEXT:
                        if( needRead == true ) {
                            if ( currentTag.equals("UserId") ) {
                                this.userId = xmlPullParser.getText();
                            }
                            if ( currentTag.equals("GameAccountId") ) {
                                this.gameAccountId = xmlPullParser.getText();
                            }
                            if ( currentTag.equals("Status") ) {
                                this.status = xmlPullParser.getText();
                            }
                            if ( currentTag.equals("UserName") ) {
                                this.userName = xmlPullParser.getText();
                            }
                            if ( currentTag.equals("UserCenter") ) {
                                // Text that is not a plain integer makes Integer.valueOf throw
                                // NumberFormatException, which none of the catch blocks below
                                // handle.
                                this.userCenter = Integer.valueOf(xmlPullParser.getText());
                            }
                            // Each list is created on the text event right after its opening tag,
                            // normally the whitespace before the first child, or when its first
                            // entry is read. An empty <Aliases/> produces no text, so aliases
                            // stays null.
                            if ( currentTag.equals("Aliases") ) {
                                this.aliases = new ArrayList<>();
                            }
                            if ( currentTag.equals("Channels") ) {
                                this.channels = new ArrayList<>();
                            }
                            // For <Aliases><Alias>a</Alias><Alias>b</Alias></Aliases> with no
                            // whitespace, no text follows <Aliases>, so the first Alias text
                            // creates the list; each time the stack ends [Aliases, Alias], giving
                            // aliases [a, b].
                            if( xmlTagStack.size() > 1 && TextUtils.equals(xmlTagStack.get(xmlTagStack.size() - 2), "Aliases") ) {
                                if ( currentTag.equals("Alias") ) {
                                    if ( this.aliases == null ) {
                                        this.aliases = new ArrayList<>();
                                    }
                                    this.aliases.add(xmlPullParser.getText());
                                }
                            }
                            // Each channel check looks at the parent on the stack, so a UserAlias
                            // outside a Channel is not stored anywhere by this class.
                            if( xmlTagStack.size() > 1 && TextUtils.equals(xmlTagStack.get(xmlTagStack.size() - 2), "Channel") ) {
                                if ( currentTag.equals("UserAlias") ) {
                                    // Writes into the last channel appended, which is the Channel
                                    // currently open.
                                    this.channels.get(this.channels.size() - 1).userAlias = xmlPullParser.getText();
                                }
                            }
                            if( xmlTagStack.size() > 1 && TextUtils.equals(xmlTagStack.get(xmlTagStack.size() - 2), "Channel") ) {
                                if ( currentTag.equals("ChannelCenter") ) {
                                    // Non-numeric ChannelCenter text throws NumberFormatException
                                    // out of this method, as with UserCenter above.
                                    this.channels.get(this.channels.size() - 1).channelCenter = Integer.valueOf(xmlPullParser.getText());
                                }
                            }
                            if( xmlTagStack.size() > 1 && TextUtils.equals(xmlTagStack.get(xmlTagStack.size() - 2), "Channel") ) {
                                if ( currentTag.equals("ChannelAlias") ) {
                                    this.channels.get(this.channels.size() - 1).channelAlias = xmlPullParser.getText();
                                }
                            }
                            if( xmlTagStack.size() > 1 && TextUtils.equals(xmlTagStack.get(xmlTagStack.size() - 2), "Channel") ) {
                                if ( currentTag.equals("ChannelId") ) {
                                    this.channels.get(this.channels.size() - 1).channelId = xmlPullParser.getText();
                                }
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Clearing needRead keeps the text after this end tag from being read as
                        // content of the element that just closed; the pop keeps the stack's top
                        // as the current element's parent.
                        needRead = false;
                        String endTag = xmlPullParser.getName();
                        String removedTag = xmlTagStack.remove(xmlTagStack.size() - 1);
                }
                xmlPullParserEvent = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            // Errors are only printed; fields and list entries built before the failure stay as
            // they are.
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
        // aliases is rendered with Arrays.toString, such as [a, b], and channels through
        // List.toString, which calls each Channel's toString.
        return getClass().getSimpleName() + "{" +
                "UserId='" + userId + '\'' +
                ", GameAccountId='" + gameAccountId + '\'' +
                ", Status='" + status + '\'' +
                ", UserName='" + userName + '\'' +
                ", UserCenter='" + userCenter + '\'' +
                ", Aliases='" + (aliases == null ? "null" : Arrays.toString(aliases.toArray())) + '\'' +
                ", channels='" + (channels == null ? "null" : channels.toString()) + '}';
    }
}
