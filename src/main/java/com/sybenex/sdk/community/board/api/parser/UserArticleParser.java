/*
 * Deserializes the "user_article_list" array of a JSON response into a Nc2Article.UserArticleList
 * array using the Gson instance from Nc2Parser, returning null on any failure.
 */
package com.sybenex.sdk.community.board.api.parser;

import com.sybenex.sdk.community.board.api.Nc2Article;
import com.sybenex.sdk.community.board.api.Nc2Parser;
import com.sybenex.sdk.community.utils.CLog;

import org.json.JSONObject;

public class UserArticleParser extends Nc2Parser {
    @Override
    public <T> T parse(Class<T> cls, String response) {
        try {
            // The array is written back to a string so Gson parses only that part of the response.
            String arrString = new JSONObject(response).getJSONArray("user_article_list").toString();
            return (T) Nc2Parser.gson().fromJson(arrString, Nc2Article.UserArticleList[].class);
        } catch (Exception e) {
            CLog.e(e);
        }
        return null;
    }
}
