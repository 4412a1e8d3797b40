/*
 * Reads a message sequence number from an XML or JSON response, plus a result string from JSON.
 * The boolean constructor picks the parser, and each parser calls its superclass version first.
 */
package com.sybenex.nc2sdk.channel.api;

import android.text.TextUtils;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Nc2ChatTalk extends Nc2ChatApi {

    // <MsgSeq></MsgSeq>
    public int msgSeq;

    // <result></result>
    public String fakeResult;

    public static Nc2ChatTalk xmlParser(String rawData) {
        return new Nc2ChatTalk(rawData);
    }

    @Override
    void setParsingData(String data) {
        super.setParsingData(data);
        rawData = data;
        // Open tags are tracked but never consulted; matching uses tagName alone.
        List<String> tagNowList = new ArrayList<String>();
        String tagName = null;
        tagNowList.clear();

        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(data));
            // Set on each start tag and cleared on each end tag, so whitespace after </MsgSeq> is
            // never fed to Integer.valueOf.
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
                        // An empty <MsgSeq></MsgSeq> produces no text event and leaves msgSeq
                        // unchanged; non-numeric text makes Integer.valueOf throw
                        // NumberFormatException, which none of the catch clauses below handle.
                        if (tagName.equals("MsgSeq")) {
                            msgSeq = Integer.valueOf(parser.getText());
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
        // Null or empty data stops after the superclass call.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            // Keys are read only when isNoError() is true after the superclass call; a malformed
            // object or a non-numeric msgSeq is printed and swallowed by the catch.
            if (isNoError()) {
                JSONObject jsonObject = new JSONObject(data);
                if (jsonObject.length() > 0) {
                    if (jsonObject.has("result")) {
                        fakeResult = jsonObject.getString("result");
                    }

                    if (jsonObject.has("msgSeq")) {
                        msgSeq = jsonObject.getInt("msgSeq");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Nc2ChatTalk() {
    }

    public Nc2ChatTalk(String xml) {
        super(xml);
    }

    public Nc2ChatTalk(boolean isJson, String rawData) {
        if (isJson) {
            setParsingDataJson(rawData);
        } else {
            setParsingData(rawData);
        }
    }
}
