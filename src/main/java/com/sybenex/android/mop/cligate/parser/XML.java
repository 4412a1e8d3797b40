package com.sybenex.android.mop.cligate.parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;
import java.util.regex.Pattern;

/**
 * Turns the XML of a gate packet (one or more sibling elements) into a JSONObject the way
 * json.org's XML.toJSONObject does: an element with only text becomes its value, one with
 * attributes or children an object (its text under "content"), repeated names an array, and
 * numbers and booleans their JSON types. It reads with the platform's XmlPullParser and builds the
 * platform's org.json objects, which the json.org jar's XML class cannot do beside them.
 */
public class XML {
    private static final Pattern NUMBER = Pattern.compile("-?(0|[1-9]\\d*)(\\.\\d+)?([eE][+-]?\\d+)?");

    public static JSONObject toJSONObject(String xml) throws JSONException {
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(new StringReader("<xml>" + xml + "</xml>"));
            parser.nextTag();
            Object root = parseElement(parser);
            return root instanceof JSONObject ? (JSONObject) root : new JSONObject();
        } catch (JSONException e) {
            throw e;
        } catch (Exception e) {
            throw new JSONException(e.toString());
        }
    }

    /** Reads the element the parser stands on, up to its end tag. */
    private static Object parseElement(XmlPullParser parser) throws Exception {
        JSONObject object = new JSONObject();
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            object.accumulate(parser.getAttributeName(i), stringToValue(parser.getAttributeValue(i)));
        }
        StringBuilder text = new StringBuilder();
        int event;
        while ((event = parser.next()) != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                object.accumulate(name, parseElement(parser));
            } else if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
        }
        String content = text.toString().trim();
        if (object.length() == 0) {
            return stringToValue(content);
        }
        if (content.length() > 0) {
            object.accumulate("content", stringToValue(content));
        }
        return object;
    }

    private static Object stringToValue(String value) {
        if ("true".equalsIgnoreCase(value)) {
            return Boolean.TRUE;
        } else if ("false".equalsIgnoreCase(value)) {
            return Boolean.FALSE;
        } else if ("null".equalsIgnoreCase(value)) {
            return JSONObject.NULL;
        } else if (NUMBER.matcher(value).matches()) {
            try {
                if (value.indexOf('.') < 0 && value.indexOf('e') < 0 && value.indexOf('E') < 0) {
                    long number = Long.parseLong(value);
                    return number == (int) number ? Integer.valueOf((int) number) : Long.valueOf(number);
                }
                return Double.valueOf(value);
            } catch (NumberFormatException ignore) {
            }
        }
        return value;
    }
}
