/*
 * Reads a whisper notification from an XML response: setParsingData calls the parent's version,
 * then walks the XML with a pull parser, copying leaf text such as UserAlias, Text and
 * LocationAlias into fields. An Error start tag is handled through its attributes rather than its
 * text, filling the inherited error code and the text field. xmlParser is a static shortcut for
 * the String constructor, and toString adds the inherited channel fields to this class's own.
 */
package com.sybenex.nc2sdk.channel.api;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Nc2NotificationWhisper extends Nc2BaseTarget {

    @Deprecated
    public String userId;
    @Deprecated
    public String gameAccountId;
    /**
     * Filled from either the text attribute of an Error element or the text of a Text element;
     * whichever comes later in the document wins.
     */
    public String text;
    public String locationAlias;
    public int userCenter;
    public String userAlias;

    public Nc2NotificationWhisper(String response) {
        super(response);
    }

    public static Nc2NotificationWhisper xmlParser(String response) {
        return new Nc2NotificationWhisper(response);
    }

    @Override
    void setParsingData(String response) {
        super.setParsingData(response);
        this.rawData = response;

        List<String> tags = new ArrayList<>();
        String currentTag = null;
        boolean isValueEventType = false;

        tags.clear();

        try {
            XmlPullParser xmlPullParser = XmlPullParserFactory.newInstance().newPullParser();
            xmlPullParser.setInput(new StringReader(response));
            int eventType = xmlPullParser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        currentTag = xmlPullParser.getName();
                        isValueEventType = true;
                        tags.add(currentTag);

                        // Error carries its data in attributes, so it is read at the start tag. If
                        // the code attribute is missing, Integer.valueOf receives null and throws
                        // NumberFormatException, which is caught here; text is then not set,
                        // because its assignment comes second.
                        if (currentTag.equals("Error")) {
                            try {
                                this.error = Integer.valueOf(xmlPullParser.getAttributeValue(null, "code"));
                                this.text = xmlPullParser.getAttributeValue(null, "text");
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            } catch (NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                        break;

                    case XmlPullParser.TEXT:
                        if (isValueEventType) {
                            if (currentTag.equals("UserId")) {
                                this.userId = xmlPullParser.getText();
                            }

                            if (currentTag.equals("GameAccountId")) {
                                this.gameAccountId = xmlPullParser.getText();
                            }

                            if (currentTag.equals("UserAlias")) {
                                this.userAlias = xmlPullParser.getText();
                            }

                            if (currentTag.equals("UserCenter")) {
                                // Non-numeric UserCenter text throws NumberFormatException, which
                                // this method's handlers do not catch.
                                this.userCenter = Integer.valueOf(xmlPullParser.getText());
                            }

                            if (currentTag.equals("Text")) {
                                this.text = xmlPullParser.getText();
                            }

                            if (currentTag.equals("LocationAlias")) {
                                this.locationAlias = xmlPullParser.getText();
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        tags.remove(tags.size() - 1);
                        // Clearing the flag here means text after a closing tag, such as
                        // indentation before the next element, is ignored.
                        isValueEventType = false;
                        break;

                    default:
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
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
        return getClass().getSimpleName() + "{" +
                "ChannelId='" + channelId + '\'' +
                ", ChannelCenter='" + channelCenter + '\'' +
                ", ChannelKey='" + channelKey + '\'' +
                ", UserId='" + userId + '\'' +
                ", GameAccountId='" + gameAccountId + '\'' +
                ", UserAlias='" + userAlias + '\'' +
                ", UserCenter='" + userCenter + '\'' +
                ", Text='" + text + '\'' +
                ", LocationAlias='" + locationAlias + '}';
    }
}
