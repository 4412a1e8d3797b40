/*
 * Reads a user-info notification from an XML response: setParsingData calls the parent's version,
 * then makes its own pull-parser pass that looks only for Reason and keeps its text as a string.
 * xmlParser is a static shortcut for the String constructor, and toString appends the reason to
 * the parent's text.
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

public class Nc2NotificationUserInfo extends Nc2NotificationBaseMember {

    /**
     * Raw text of the Reason element, not converted to a number; null when the element is absent
     * or has no text.
     */
    public String reason;

    public Nc2NotificationUserInfo(String response) {
        super(response);
    }

    public static Nc2NotificationUserInfo xmlParser(String response) {
        return new Nc2NotificationUserInfo(response);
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
                        // Set on each start tag and cleared on each end tag, so only text directly
                        // after an opening tag is read and whitespace between elements is skipped.
                        isValueEventType = true;
                        tags.add(currentTag);
                        break;

                    case XmlPullParser.TEXT:
                        if (isValueEventType) {
                            if (currentTag.equals("Reason")) {
                                this.reason = xmlPullParser.getText();
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        tags.remove(tags.size() - 1);
                        isValueEventType = false;
                        break;

                    default:
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            // A parse or read error ends the pass after printing the stack trace; reason keeps
            // whatever was read before the error.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return super.toString() + "{" +
                "Reason='" + reason + '}';
    }
}
