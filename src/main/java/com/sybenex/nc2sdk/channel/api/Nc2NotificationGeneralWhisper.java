/*
 * Fills a whisper notification's fields, a numeric user center, user id, game account id, user
 * alias and message text, from an XML string. setParsingData defers to the parent class's version
 * first, stores the raw string in rawData, then walks the XML once with a pull parser and copies
 * each matching element's text into its field. Tags are matched by name only, at any nesting
 * depth, and a repeated tag overwrites the earlier value. Errors are printed and end the walk with
 * the fields read so far.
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

public class Nc2NotificationGeneralWhisper extends Nc2BaseTarget {
    public int     userCenter;
    public String  text;

    /**
     * Still filled from UserId text by setParsingData even though marked deprecated.
     */
    @Deprecated
    public String  userId;

    /**
     * Still filled from GameAccountId text by setParsingData even though marked deprecated.
     */
    @Deprecated
    public String gameAccountId;

    public String  userAlias;

    public Nc2NotificationGeneralWhisper(String dataString) {
        super(dataString);
    }
    /**
     * Only wraps the constructor, so it behaves exactly like new
     * Nc2NotificationGeneralWhisper(xml).
     */
    public static Nc2NotificationGeneralWhisper xmlParser( String xml ) {
        return new Nc2NotificationGeneralWhisper(xml);
    }

    @Override
    void setParsingData(String dataString) {
        super.setParsingData(dataString);
        rawData = dataString;
        List<String> xmlTagStack = new ArrayList();
        xmlTagStack.clear();

        try{
            // needRead is true only from a start tag to the next end tag, which keeps whitespace
            // between elements away from the tag checks.
            boolean needRead    = false;
            String currentTag = null;
            XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = xmlPullParserFactory.newPullParser();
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
                        break;
                    case XmlPullParser.TEXT:
                        if( needRead == true ) {
                            if ( currentTag.equals("UserCenter") ) {
                                // Text that is not a plain integer makes Integer.valueOf throw
                                // NumberFormatException, which none of the catch blocks below
                                // handle, so it leaves this method.
                                this.userCenter = Integer.valueOf(xmlPullParser.getText());
                            }

                            if ( currentTag.equals("UserId") ) {
                                this.userId = xmlPullParser.getText();
                            }

                            if ( currentTag.equals("GameAccountId") ) {
                                this.gameAccountId = xmlPullParser.getText();
                            }

                            if ( currentTag.equals("UserAlias") ) {
                                this.userAlias = xmlPullParser.getText();
                            }

                            // The element's text is kept as given, including any whitespace inside
                            // it; an empty <Text/> produces no text event, so text stays null.
                            if ( currentTag.equals("Text") ) {
                                this.text = xmlPullParser.getText();
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Clearing needRead stops the text after this end tag from being taken as
                        // the closed element's content.
                        needRead = false;

                        xmlTagStack.remove(xmlTagStack.size() - 1);
                        break;
                }
                xmlPullParserEvent = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            // Errors are only printed; fields already read keep their values.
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
                "UserCenter='" + userCenter + '\'' +
                ", UserId='" + userId + '\'' +
                ", GameAccountId='" + gameAccountId + '\'' +
                ", UserAlias='" + userAlias + '\'' +
                ", Text='" + text + '}';
    }
}
