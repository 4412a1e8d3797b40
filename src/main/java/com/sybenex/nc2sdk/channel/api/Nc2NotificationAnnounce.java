/*
 * Extracts a user's alias, id, center, account id, app id, sequence number and text from an XML
 * notification. After the superclass parse, one pull-parser pass matches each text event against
 * the most recent start tag and stores it in the field for that tag. Only the String constructor
 * exists, used directly or through xmlParser.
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

public class Nc2NotificationAnnounce extends Nc2ChatApi {

    // <UserAlias></UserAlias>
    public String userAlias;

    // <UserId></UserId>
    public String userId;

    // <UserCenter></UserCenter>
    public int userCenter;

    // <GameAccountId></GameAccountId>
    public String gameAccountId;

    // <AppId></AppId>
    public String appId;

    // <MsgSeq></MsgSeq>
    public int msgSeq;

    // <Text></Text>
    public String text;

    public static Nc2NotificationAnnounce xmlParser(String rawData) {
        return new Nc2NotificationAnnounce(rawData);
    }

    @Override
    void setParsingData(String data) {
        super.setParsingData(data);
        rawData = data;

        // Tag depth is tracked but not checked; each field matches its tag wherever it appears,
        // and a later occurrence overwrites an earlier one.
        List<String> tagNowList = new ArrayList<String>();
        String tagName = null;
        tagNowList.clear();

        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(data));
            // Text after an end tag is skipped; in "<Text>hi</Text>\n<UserId>" the newline would
            // otherwise overwrite text.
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

                        if (tagName.equals("Text")) {
                            text = parser.getText();
                        }

                        if (tagName.equals("GameAccountId")) {
                            gameAccountId = parser.getText();
                        }

                        if (tagName.equals("UserId")) {
                            userId = parser.getText();
                        }

                        if (tagName.equals("UserAlias")) {
                            userAlias = parser.getText();
                        }

                        // UserCenter and MsgSeq must hold decimal integers: non-numeric text
                        // throws NumberFormatException, which is not among the exceptions caught
                        // below and so leaves the method.
                        if (tagName.equals("UserCenter")) {
                            userCenter = Integer.valueOf(parser.getText());
                        }

                        if (tagName.equals("MsgSeq")) {
                            msgSeq = Integer.valueOf(parser.getText());
                        }

                        if (tagName.equals("AppId")) {
                            appId = parser.getText();
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        tagNowList.remove(tagNowList.size() - 1);
                        isItTag = false;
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
        // The result lists the class name and each field in a fixed order; the superclass string
        // is not part of it.
        super.toString();
        final StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append("{");
        sb.append(", UserCenter='").append(userCenter).append('\'');
        sb.append(", UserId='").append(userId).append('\'');
        sb.append(", GameAccountId='").append(gameAccountId).append('\'');
        sb.append(", UserAlias='").append(userAlias).append('\'');
        sb.append(", MsgSeq='").append(msgSeq).append('\'');
        sb.append(", AppId='").append(appId).append('\'');
        sb.append(", Text='").append(text);
        sb.append('}');
        return sb.toString();
    }

    /**
     * The only constructor; the text goes to the superclass.
     */
    public Nc2NotificationAnnounce(String xml) {
        super(xml);
    }
}
