/*
 * Reads one value, the text of an AuthKey element, from an XML string into the public authKey
 * field, after passing the string to the parent class's setParsingData and storing it in rawData.
 * The pull-parser walk is the same as in the sibling notification classes: needRead lets only text
 * directly after an opening tag be considered, and errors are printed and end the walk.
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

public class Nc2NotificationDeleteVoiceTalk extends Nc2ChatApi {
    public String  authKey;
    public Nc2NotificationDeleteVoiceTalk(String dataString) {
        super(dataString);
    }
    public static Nc2NotificationDeleteVoiceTalk xmlParser( String xml ) {
        return new Nc2NotificationDeleteVoiceTalk(xml);
    }

    @Override
    void setParsingData(String dataString) {
        super.setParsingData(dataString);
        rawData                = dataString;
        List<String> xmlTagStack = new ArrayList();
        xmlTagStack.clear();

        try{
            // needRead is set at each start tag and cleared at each end tag, so text between a
            // closing tag and the next element is skipped.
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
                            // Matched by name at any depth; if AuthKey appears more than once the
                            // last text wins. An empty <AuthKey/> yields no text event, leaving
                            // authKey null.
                            if ( currentTag.equals("AuthKey") ) {
                                this.authKey = xmlPullParser.getText();
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // Clearing needRead keeps the text after this end tag from being read as
                        // AuthKey content.
                        needRead = false;
                        xmlTagStack.remove(xmlTagStack.size() - 1);
                        break;
                }
                xmlPullParserEvent = xmlPullParser.next();

            }
        } catch (XmlPullParserException e) {
            // Errors are only printed, so a malformed document leaves authKey null unless it was
            // read before the failure.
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
                ", authKey='" + authKey + '}';
    }
}
