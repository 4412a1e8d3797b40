/*
 * Maps the body into the nested SearchSuggest shape and flattens the keyword of each front, mid
 * and back child into one String array in that order. A missing group makes the loop throw, which
 * is logged and gives null.
 */
package com.sybenex.sdk.community.board.api.parser;

import com.sybenex.sdk.community.board.api.Nc2Parser;
import com.sybenex.sdk.community.utils.CLog;

import java.util.ArrayList;
import java.util.List;

public class SearchSuggestParser2 extends Nc2Parser {
    @Override
    public <T> T parse(Class<T> clazz, String data) {
        try {
            SearchSuggest suggests = Nc2Parser.gson().fromJson(data, SearchSuggest.class);
            List<String> keywords = new ArrayList<String>();

            for(SearchSuggest o : suggests.front) {
                keywords.add(o.keyword);
            }
            for(SearchSuggest o : suggests.mid) {
                keywords.add(o.keyword);
            }
            for(SearchSuggest o : suggests.back) {
                keywords.add(o.keyword);
            }
            return (T) keywords.toArray(new String[keywords.size()]);
        } catch (Exception e) {
            CLog.e(e);
        }
        return null;
    }

    /**
     * Mirrors the JSON tree; parse reads only the top-level groups and each child's keyword.
     */
    private class SearchSuggest {
        int count;
        String keyword;
        SearchSuggest[] front;
        SearchSuggest[] mid;
        SearchSuggest[] back;
    }
}
