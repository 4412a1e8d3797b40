/*
 * Returns the top-level article_id as a Long. Missing fields or bad JSON are logged and yield
 * Integer 0.
 */
package com.sybenex.sdk.community.board.api.parser;

import com.sybenex.sdk.community.board.api.Nc2Parser;
import com.sybenex.sdk.community.utils.CLog;

import org.json.JSONObject;

public class NewArticleParser extends Nc2Parser {
    @Override
    public <T> T parse(Class<T> clazz, String data) {
        try {
            JSONObject responseJson = new JSONObject(data);
            long article_id = responseJson.getLong("article_id");
            return (T) Long.valueOf(article_id);
        } catch (Exception e) {
            CLog.e(e);
        }
        return  (T) Integer.valueOf(0);
    }
}
