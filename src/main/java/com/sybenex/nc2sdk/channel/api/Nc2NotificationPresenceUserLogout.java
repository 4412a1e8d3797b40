/*
 * Reads a presence-logout notification from an XML response string: setParsingData overrides the
 * parent's hook, calls the parent's version first, then walks the XML with a pull parser and
 * copies the text of UserId, GameAccountId and Reason elements into public fields. xmlParser is a
 * static shortcut for the String constructor, which hands the response to the parent. Text is read
 * only when it comes straight after a start tag, so each value is matched against the innermost
 * open element.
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

public class Nc2NotificationPresenceUserLogout extends Nc2ChatApi {

    public String userId;
    public String gameAccountId;
    /**
     * Parsed from the Reason text with Integer.valueOf; stays 0 when no Reason element carries
     * text.
     */
    public int reason;

    public Nc2NotificationPresenceUserLogout(String response) {
        super(response);
    }

    public static Nc2NotificationPresenceUserLogout xmlParser(String response) {
        return new Nc2NotificationPresenceUserLogout(response);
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
                        // Marks that the next text event belongs to this element; the END_TAG case
                        // clears it, so whitespace between a closing tag and the next opening tag
                        // is ignored.
                        isValueEventType = true;
                        tags.add(currentTag);
                        break;

                    case XmlPullParser.TEXT:
                        if (isValueEventType) {
                            if (currentTag.equals("UserId")) {
                                this.userId = xmlPullParser.getText();
                            }

                            if (currentTag.equals("GameAccountId")) {
                                this.gameAccountId = xmlPullParser.getText();
                            }

                            if (currentTag.equals("Reason")) {
                                // Non-numeric Reason text makes Integer.valueOf throw
                                // NumberFormatException, which none of the catch clauses below
                                // handles, so it leaves the method.
                                this.reason = Integer.valueOf(xmlPullParser.getText());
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
            // An XML or read error ends the loop after printing the stack trace; fields already
            // assigned keep their values and the rest stay null or 0.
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
                "UserId='" + userId + '\'' +
                ", GameAccountId='" + gameAccountId + '\'' +
                ", reason='" + reason + '}';
    }
}
