/*
 * Holds found articles, a total count and a flag for whether more results remain.
 */
package com.sybenex.sdk.community.board.api;

@SuppressWarnings("unused")
public class Nc2ArticleSearchResult {
    public boolean hasMore;
    public Nc2Article[] articleList;
    public int totalCount;
}
