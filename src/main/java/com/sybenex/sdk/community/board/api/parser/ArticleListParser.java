/*
 * Maps the top-level article_list array to Nc2Article[], whatever clazz is asked for; any failure
 * is logged and yields Integer 0.
 */
package com.sybenex.sdk.community.board.api.parser;

import com.sybenex.sdk.community.board.api.Nc2Article;
import com.sybenex.sdk.community.board.api.Nc2Parser;
import com.sybenex.sdk.community.utils.CLog;

import org.json.JSONObject;

public class ArticleListParser extends Nc2Parser {

    @Override
    public <T> T parse(Class<T> clazz, String data) {
        try {
            JSONObject responseJson = new JSONObject(data);
            return (T) Nc2Parser.gson().fromJson(responseJson.getJSONArray("article_list").toString(), Nc2Article[].class);
        } catch (Exception e) {
            CLog.e(e);
        }
        return  (T) Integer.valueOf(0);
    }
}
