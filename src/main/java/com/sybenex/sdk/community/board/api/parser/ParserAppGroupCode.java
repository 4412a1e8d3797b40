/*
 * Returns the top-level app_group_code string, or null when the body is not JSON or lacks that
 * key.
 */
package com.sybenex.sdk.community.board.api.parser;

import com.sybenex.sdk.community.board.api.Nc2Parser;
import com.sybenex.sdk.community.utils.CLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ParserAppGroupCode extends Nc2Parser {
    @Override
    public <T> T parse(Class<T> clazz, String data) {

        String result = null;

        try {
            JSONObject responseJson = new JSONObject(data);
            result = responseJson.getString("app_group_code");
        } catch (JSONException e) {
            CLog.e(e);
        }
        return (T)result;
    }
}
