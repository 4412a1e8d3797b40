/*
 * Reads the integer "total_count" from a JSON response and returns it boxed as an Integer;
 * malformed JSON or a missing or non-numeric key is logged and yields null.
 */
package com.sybenex.sdk.community.board.api.parser;

import com.sybenex.sdk.community.board.api.Nc2Parser;
import com.sybenex.sdk.community.utils.CLog;

import org.json.JSONObject;

public class UserArticleCountParser extends Nc2Parser {
    @Override
    public <T> T parse(Class<T> cls, String response) {
        try {
            return (T) Integer.valueOf(new JSONObject(response).getInt("total_count"));
        } catch (Exception e) {
            CLog.e(e);
        }
        return null;
    }
}
