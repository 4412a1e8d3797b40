/*
 * Picks an auth key out of an XML notification: after the superclass parse, a pull-parser pass
 * stores the text of the AuthKey element in authKey. Only the String constructor exists, reached
 * directly or through xmlParser.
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

public class Nc2NotificationAddVoiceTalk extends Nc2ChatApi {

    // <AuthKey></AuthKey>
    public String authKey;

    public static Nc2NotificationAddVoiceTalk xmlParser(String rawData) {
        return new Nc2NotificationAddVoiceTalk(rawData);
    }

    @Override
    void setParsingData(String data) {
        super.setParsingData(data);
        rawData = data;

        // The tag stack is kept balanced, but only tagName is checked, so AuthKey is matched at
        // any depth.
        List<String> tagNowList = new ArrayList<String>();
        String tagName = null;
        tagNowList.clear();

        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(data));
            // Guards against text after an end tag; whitespace following </AuthKey> would
            // otherwise replace the key.
            boolean isItTag = false;
            int eventType = parser.getEventType();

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

                        // An empty AuthKey element yields no text event, so authKey stays null;
                        // when the element repeats, the last value wins.
                        if (tagName.equals("AuthKey")) {
                            authKey = parser.getText();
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
    public String toString() {
        // The returned text holds only the class name and authKey; the superclass string is not
        // part of it.
        super.toString();
        final StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append("{");
        sb.append(", authKey='").append(authKey);
        sb.append('}');
        return sb.toString();
    }

    public Nc2NotificationAddVoiceTalk(String xml) {
        super(xml);
    }
}
