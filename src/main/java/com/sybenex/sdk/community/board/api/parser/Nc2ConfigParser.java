/*
 * Unwraps the "value" field, a string holding JSON, and maps the result to BConfig, ignoring
 * clazz.
 */
package com.sybenex.sdk.community.board.api.parser;

import com.sybenex.sdk.community.board.api.BConfig;
import com.sybenex.sdk.community.board.api.Nc2Parser;
import com.sybenex.sdk.community.utils.CLog;

import org.json.JSONObject;

public class Nc2ConfigParser extends Nc2Parser {
    @Override
    public <T> T parse(Class<T> clazz, String data) {
        try {
            JSONObject responseJson = new JSONObject(data);
            responseJson = new JSONObject(responseJson.getString("value"));
            data = responseJson.toString();
        } catch (Exception e) {
            // If unwrapping fails, data is left as the original body, and that body is mapped to
            // BConfig instead.
            CLog.e(e);
        }
        return (T) Nc2Parser.gson().fromJson(data, BConfig.class);
    }
}
