package com.sybenex.yetisdk.json;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * A JSON object as the packet parsers build it from the server's XML, with typed getters for the
 * nested objects and arrays. getJsonObject and getJsonArray return null where the key holds no
 * such value.
 */
public class JsonObject extends JSONObject {

    public JsonObject getJsonObject(String key) {
        Object value = opt(key);
        return value instanceof JsonObject ? (JsonObject) value : null;
    }

    public JsonArray getJsonArray(String key) {
        Object value = opt(key);
        return value instanceof JsonArray ? (JsonArray) value : null;
    }

    /**
     * The value under key, or null where there is none.
     */
    @Override
    public Object get(String key) {
        return opt(key);
    }

    public JsonObject putBoolean(String key, boolean value) {
        return set(key, value);
    }

    public JsonObject putInt(String key, int value) {
        return set(key, value);
    }

    public JsonObject putLong(String key, long value) {
        return set(key, value);
    }

    public JsonObject putString(String key, String value) {
        return set(key, value);
    }

    @Override
    public JsonObject put(String key, Object value) {
        return set(key, value);
    }

    public Set<String> keySet() {
        Set<String> keys = new HashSet<>();
        for (Iterator<String> it = keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        return keys;
    }

    private JsonObject set(String key, Object value) {
        try {
            super.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }
}
