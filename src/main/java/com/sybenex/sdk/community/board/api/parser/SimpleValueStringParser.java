/*
 * Extracts the string under the top-level "value" key of a JSON response, logging and returning
 * null when the JSON is malformed or the key is missing.
 */
package com.sybenex.sdk.community.board.api.parser;

import com.sybenex.sdk.community.board.api.Nc2Parser;
import com.sybenex.sdk.community.utils.CLog;

import org.json.JSONObject;

public class SimpleValueStringParser extends Nc2Parser {
    @Override
    public <T> T parse(Class<T> cls, String response) {
        try {
            return (T) new JSONObject(response).getString("value");
        } catch (Exception e) {
            CLog.e(e);
        }
        return null;
    }
}
