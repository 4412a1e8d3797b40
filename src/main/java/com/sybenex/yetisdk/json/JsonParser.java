package com.sybenex.yetisdk.json;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;
import java.util.Iterator;

/**
 * Turns a packet body into a JsonObject. The server's XML body (the elements inside
 * &lt;Reply&gt;...&lt;/Reply&gt;) becomes an object: each element is a key (repeated elements make an array), each attribute a key of its element, and the text of an element with
 * attributes or children goes under "content"; a plain text element is its text, an empty one "".
 * For example &lt;Page type="number"&gt;2&lt;/Page&gt; gives "Page": {"type": "number", "content": "2"}.
 */
public final class JsonParser {
    private JsonParser() {
    }

    /**
     * A JSON text is read as JSON; anything else as the XML body.
     */
    public static JsonObject parse(String body) throws Exception {
        String text = body == null ? "" : body.trim();
        if (text.startsWith("{")) {
            return (JsonObject) convert(new JSONTokener(text).nextValue());
        }
        return fromXml(text);
    }

    public static JsonObject fromXml(String xml) throws Exception {
        if (xml == null || xml.trim().isEmpty()) {
            return new JsonObject();
        }
        XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
        // the reply's body is a list of elements: they are read as the children of one root
        parser.setInput(new StringReader("<Body>" + xml + "</Body>"));
        while (parser.next() != XmlPullParser.START_TAG) {
            if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                return new JsonObject();
            }
        }
        Object root = readElement(parser);
        return root instanceof JsonObject ? (JsonObject) root : new JsonObject();
    }

    /**
     * Reads the element the parser stands on, up to its end tag.
     */
    private static Object readElement(XmlPullParser parser) throws Exception {
        JsonObject object = new JsonObject();
        int attributes = parser.getAttributeCount();
        for (int i = 0; i < attributes; i++) {
            object.put(parser.getAttributeName(i), parser.getAttributeValue(i));
        }
        StringBuilder text = new StringBuilder();
        boolean children = false;
        for (int event = parser.next(); event != XmlPullParser.END_TAG; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                children = true;
                String name = parser.getName();
                Object value = readElement(parser);
                Object present = object.opt(name);
                if (present == null) {
                    object.put(name, value);
                } else if (present instanceof JsonArray) {
                    // an element's own value is never an array, so an array here holds repeats
                    ((JsonArray) present).add(value);
                } else {
                    object.put(name, new JsonArray().add(present).add(value));
                }
            } else if (event == XmlPullParser.TEXT || event == XmlPullParser.CDSECT) {
                text.append(parser.getText());
            }
        }
        String content = text.toString().trim();
        if (!children && attributes == 0) {
            return content;
        }
        if (!content.isEmpty()) {
            object.put("content", content);
        }
        return object;
    }

    private static Object convert(Object value) throws Exception {
        if (value instanceof JSONObject) {
            JsonObject object = new JsonObject();
            JSONObject source = (JSONObject) value;
            for (Iterator<String> it = source.keys(); it.hasNext(); ) {
                String key = it.next();
                object.put(key, convert(source.get(key)));
            }
            return object;
        }
        if (value instanceof JSONArray) {
            JsonArray array = new JsonArray();
            JSONArray source = (JSONArray) value;
            for (int i = 0; i < source.length(); i++) {
                array.add(convert(source.get(i)));
            }
            return array;
        }
        return value;
    }
}
