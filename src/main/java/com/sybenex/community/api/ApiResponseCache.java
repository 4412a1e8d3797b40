package com.sybenex.community.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.concurrent.ConcurrentHashMap;

/**
 * API answers kept for the life of the process under the key their caller gives, so that a repeated
 * request is answered without asking the server again.
 */
public final class ApiResponseCache {
    public static final ApiResponseCache Companion = new ApiResponseCache();

    private final ConcurrentHashMap<String, String> responses = new ConcurrentHashMap<>();

    private ApiResponseCache() {
    }

    public void put(String key, String response) {
        responses.put(key, response);
    }

    /** The cached answer, or null for a null key or one never cached. */
    public JsonElement get(String key) {
        String response = key == null ? null : responses.get(key);
        return response == null ? null : JsonParser.parseString(response);
    }
}
