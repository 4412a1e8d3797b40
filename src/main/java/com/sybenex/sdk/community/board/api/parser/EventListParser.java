package com.sybenex.sdk.community.board.api.parser;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.GsonBuilder;
import com.sybenex.sdk.community.board.api.Nc2Parser;
import com.sybenex.sdk.community.utils.CLog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Deserializes the top-level "data" array into clazz with a fresh Gson. On failure it logs and
 * retries on the whole body with the shared Gson, returning null if both fail.
 */
public class EventListParser extends Nc2Parser {
    @Override
    public <T> T parse(Class<T> clazz, String data) {
        try {
            JSONObject responseJson = new JSONObject(data);
            JSONArray list = responseJson.getJSONArray("data");
            // With the IDENTITY naming policy, JSON keys must match the Java field names exactly.
            return new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.IDENTITY).create().fromJson(list.toString(), clazz);
        } catch (Exception e) {
            try {
                CLog.e(e);
                return Nc2Parser.gson().fromJson(data, clazz);
            } catch (Exception e1) {
                CLog.e(e1);
            }
        }
        return null;
    }
}
