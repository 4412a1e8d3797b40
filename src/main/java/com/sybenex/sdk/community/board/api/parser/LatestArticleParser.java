/*
 * Maps the body to Nc2Article.ArticleList and returns the first entry of its articleList.
 */
package com.sybenex.sdk.community.board.api.parser;

import com.sybenex.sdk.community.board.api.Nc2Article;
import com.sybenex.sdk.community.board.api.Nc2Parser;
import com.sybenex.sdk.community.utils.CLog;

public class LatestArticleParser extends Nc2Parser {

    @Override
    public <T> T parse(Class<T> clazz, String data) {
        // This call sits outside the try, so a Gson failure here reaches the caller.
        Nc2Article.ArticleList articleList = Nc2Parser.gson().fromJson(data, Nc2Article.ArticleList.class);
        if(articleList != null) {
            try {
                // A null or empty list throws here, which is logged and gives null.
                return (T) articleList.articleList[0];
            } catch (Exception e) {
                CLog.e(e);
            }
        }
        return null;
    }
}
