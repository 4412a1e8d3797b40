/*
 * Treats the top-level "value" field as a string holding JSON, parses that string again, and maps
 * it to Nc2Buckets with a plain Gson, ignoring clazz.
 */
package com.sybenex.sdk.community.board.api.parser;

import com.google.gson.GsonBuilder;
import com.sybenex.sdk.community.board.api.Nc2Buckets;
import com.sybenex.sdk.community.board.api.Nc2Parser;
import com.sybenex.sdk.community.utils.CLog;

import org.json.JSONObject;

public class BucketParser extends Nc2Parser {
    @Override
    public <T> T parse(Class<T> clazz, String data) {
        try {
            JSONObject responseJson = new JSONObject(data);
            // Example: {"value":"{\"a\":1}"} becomes the object {"a":1}. Failures are logged and
            // give null.
            responseJson = new JSONObject(responseJson.getString("value"));
            return (T) new GsonBuilder().create().fromJson(responseJson.toString(), Nc2Buckets.class);
        } catch (Exception e) {
            CLog.e(e);
        }
        return null;
    }
}
