/*
 * Fetches top notices for a board through makeWork and Nc2Api.execute, either one by article id or
 * all of them for a board and category. Each result pairs notice metadata, held in the Notice
 * inner class, with the article it points to.
 */
package com.sybenex.sdk.community.board.api;

import android.text.TextUtils;

import com.sybenex.sdk.community.board.CommunityBoard;
import com.sybenex.sdk.community.board.api.ne.Api;

public class Nc2TopNotice extends Nc2Api {
    /**
     * Notice is a non-static inner class, so each instance belongs to an enclosing Nc2TopNotice.
     */
    public class Notice {
        public int articleId;
        public Nc2Category category;
        public boolean commentActivated;
        public String publishDate;

        @Override
        public String toString() {
            return "Notice{" +
                    "articleId=" + articleId +
                    ", category=" + category +
                    ", commentActivated=" + commentActivated +
                    ", publishDate=" + publishDate +
                    '}';
        }
    }

    public Notice notice;
    public Nc2Article article;

    @Override
    public String toString() {
        return "Nc2TopNotice{" +
                "notice=" + notice +
                ", article=" + article +
                '}';
    }

    /**
     * The shorter get overloads add a null callback and then a null service alias, so every
     * single-notice request passes through the full overload.
     */
    public static Nc2ApiResponse<Nc2TopNotice> get(
            final String boardAlias, final long articleId, final int categoryId,
            String categoryName, final boolean increaseCount) {
        return get(boardAlias, articleId, categoryId, categoryName, increaseCount, null);
    }

    public static Nc2ApiResponse<Nc2TopNotice> get(
            final String boardAlias, final long articleId, final int categoryId,
            String categoryName, final boolean increaseCount, final Nc2ApiCallback<Nc2TopNotice> callback) {
        return get(null, boardAlias, articleId, categoryId, categoryName, increaseCount, callback);
    }

    public static Nc2ApiResponse<Nc2TopNotice> get(
            final String serviceAlias,
            final String boardAlias, final long articleId, final int categoryId,
            String categoryName, final boolean increaseCount,
            final Nc2ApiCallback<Nc2TopNotice> callback) {
        // A null or empty serviceAlias falls back to CommunityBoard.getAppIdOrServiceAlias(),
        // which getAll always uses; the category is sent both as an id and as a name.
        return Nc2Api.execute(makeWork(Api.TopNotice, callback,
                "service_alias", TextUtils.isEmpty(serviceAlias) ? CommunityBoard.getAppIdOrServiceAlias() : serviceAlias,
                "board_alias", boardAlias,
                "article_id", articleId,
                "increase_count", increaseCount,
                "category_id", categoryId,
                "catagory_name", categoryName), null != callback);
    }

    /**
     * Sends only the service alias, board and category, without article_id or increase_count.
     */
    public static Nc2ApiResponse<Nc2TopNotice[]> getAll(final String boardAlias, final int categoryId,
                                                        final String categoryName, final Nc2ApiCallback<Nc2TopNotice[]> callback) {
        return Nc2Api.execute(makeWork(Api.TopNoticeAll, callback, "service_alias", CommunityBoard.getAppIdOrServiceAlias(), "board_alias", boardAlias,
                "category_id", categoryId,
                "catagory_name", categoryName), null != callback);
    }

    public static Nc2ApiResponse<Nc2TopNotice[]> getAll(final String boardAlias, final int categoryId,
                                                        final String categoryName) {
        // Without a callback, execute is called with false as its callback flag.
        return getAll(boardAlias, categoryId, categoryName, null);
    }
}
