/*
 * Parses a channel member-list response, adding a total member count to the members list inherited
 * from Nc2ChatBaseMember. XML input is walked with a pull parser that reads only the TotalCount
 * text. JSON input, as a string or as an already parsed object, goes through
 * setParsingDataJsonParsing for both totalCount and members. Both JSON paths call the superclass
 * version first and parse only when isNoError() returns true.
 */
package com.sybenex.nc2sdk.channel.api;

import android.text.TextUtils;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

@SuppressWarnings("WeakerAccess")
public class Nc2ChatMember extends Nc2ChatBaseMember {

    public int totalCount;

    public Nc2ChatMember() {}

    /**
     * Shared by both JSON entry points. totalCount is left unchanged when its key is absent, and
     * if getInt throws, the catch also skips the members assignment; an empty object changes
     * nothing.
     */
    private void setParsingDataJsonParsing(JSONObject obj) {
        try {
            if (obj != null && obj.length() > 0) {
                if (obj.has("totalCount"))
                    this.totalCount = obj.getInt("totalCount");

                this.members = getMembersJson(obj);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static Nc2ChatMember xmlParser(String rawData) {
        return new Nc2ChatMember(rawData);
    }

    @Override
    void setParsingData(String rawData) {
        super.setParsingData(rawData);

        String currentcurrentToParser = null;
        // Stores the input in the inherited rawData field after the base parse.
        this.rawData = rawData;

        List<String> currentToParser=new ArrayList<>();
        currentToParser.clear();

        try {

            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader(rawData));
            int type = parser.getEventType();
            boolean elementReaded = false;

            while (type != XmlPullParser.END_DOCUMENT) {

                switch (type) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        elementReaded = true;
                        currentcurrentToParser = parser.getName();
                        currentToParser.add(currentcurrentToParser);
                        break;
                    case XmlPullParser.TEXT:
                        if (elementReaded) {

                            // TotalCount is matched at any depth; a non-numeric value throws
                            // NumberFormatException, which is not caught here.
                            if (currentcurrentToParser.equals("TotalCount"))
                                totalCount=Integer.valueOf(parser.getText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        currentToParser.remove(currentToParser.size()-1);
                        elementReaded=false;
                        break;

                }

                type = parser.next();

            }
        } catch ( XmlPullParserException | UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    void setParsingDataJson(String data) {
        super.setParsingDataJson(data);

        // Null or empty input returns after the base parse, before any JSON object is built.
        if (TextUtils.isEmpty(data))
            return;

        try {
            if(isNoError()) {
                JSONObject obj = new JSONObject(data);

                setParsingDataJsonParsing(obj);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        // The super result is discarded; the output holds only the class name and the count, for
        // example Nc2ChatMember{TotalCount='5}.
        super.toString();
        return this.getClass().getSimpleName() +
                "{TotalCount='" + totalCount + "}";
    }

    public Nc2ChatMember(String rawData) {
        super(rawData);
    }

    public Nc2ChatMember(boolean isJson, String rawData) {
        if(isJson==true) {
            setParsingDataJson(rawData);
        } else {
            setParsingData(rawData);
        }
    }


    @Override
    void setParsingDataJson(JSONObject obj) {
        super.setParsingDataJson(obj);

        if(obj==null)
            return;

        if(isNoError()) {
            setParsingDataJsonParsing(obj);
        }

    }
}
