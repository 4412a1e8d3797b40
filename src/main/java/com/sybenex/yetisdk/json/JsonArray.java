package com.sybenex.yetisdk.json;

import org.json.JSONArray;

/**
 * A JSON array of the packet parsers, whose object elements are JsonObjects.
 */
public class JsonArray extends JSONArray {

    public JsonArray add(Object value) {
        put(value);
        return this;
    }

    public JsonObject getJsonObject(int index) {
        Object value = opt(index);
        return value instanceof JsonObject ? (JsonObject) value : null;
    }

    public JsonArray getJsonArray(int index) {
        Object value = opt(index);
        return value instanceof JsonArray ? (JsonArray) value : null;
    }
}
