/*
 * Unwraps the "value" field, a string holding JSON, and maps its content to a Map with the shared
 * Gson, ignoring clazz. Any failure is logged and returns null.
 */
package com.sybenex.sdk.community.board.api.parser;

import com.sybenex.sdk.community.board.api.Nc2Parser;
import com.sybenex.sdk.community.utils.CLog;

import java.util.Map;

import org.json.JSONObject;

public class SimpleValueParser extends Nc2Parser{
    @Override
    public <T> T parse(Class<T> clazz, String data) {
        try {
            JSONObject responseJson = new JSONObject(data);
            responseJson = new JSONObject(responseJson.getString("value"));
            return (T) Nc2Parser.gson().fromJson(responseJson.toString(), Map.class);
        } catch (Exception e) {
            CLog.e(e);
        }
        return null;
    }
}
