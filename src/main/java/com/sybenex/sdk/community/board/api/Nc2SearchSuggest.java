/*
 * Requests keyword suggestions from the search engine host and holds them in list fields; all
 * starts as an empty list, while front, mid and back start null.
 */
package com.sybenex.sdk.community.board.api;

import com.sybenex.sdk.community.board.api.ne.Api;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class Nc2SearchSuggest extends Nc2Api {

    public List<String> all = new ArrayList<>();
    public String keyword;
    public String orgkeyword;
    public List<String> front;
    public List<String> mid;
    public List<String> back;

    public static Nc2ApiResponse<Nc2SearchSuggest> getAll(final String keyword) {
        return getAll(keyword, null);
    }

    public static Nc2ApiResponse<Nc2SearchSuggest> getAll(final String keyword, Nc2ApiCallback<Nc2SearchSuggest> callback) {
        // Any encoding failure is swallowed and the raw keyword is sent instead.
        String tempKeyword = keyword;
        try {
            tempKeyword = URLEncoder.encode(tempKeyword, "UTF-8");
        } catch (Exception e) {
        }
        // The collection name is the search service alias with "query" appended, e.g. an alias of
        // "abc" gives "abcquery".
        return Nc2Api.execute(makeWork(Api.SearchSuggest, callback, "url", RuntimeEnvironment.SEARCH_ENGINE_HOST_URL,
                "query", tempKeyword,
                "collection", String.format("%squery", RuntimeEnvironment.SEARCH_SERVICE_ALIAS),
                "site", RuntimeEnvironment.SEARCH_SERVICE_ALIAS), null != callback);
    }

    @Override
    public String toString() {
        // Leaves the all list out of the printed form.
        return "Nc2SearchSuggest{" +
                "keyword='" + keyword + '\'' +
                ", orgkeyword='" + orgkeyword + '\'' +
                ", front=" + front +
                ", mid=" + mid +
                ", back=" + back +
                '}';
    }
}
