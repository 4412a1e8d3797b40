package com.sybenex.community;

import com.sybenex.community.data.CommunityCallbacks;

/**
 * Repeats requestMoreArticles with the same board, sort, offset and limit. A failed verification
 * reports null, the same as other errors.
 */
class ArticleListRetryHandler implements CommunityCallbacks.ClanCallback {
    final ArticleListHandler handler;

    ArticleListRetryHandler(ArticleListHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onLoaded(boolean success, CommunityCallbacks parent) {
        if (success) {
            handler.session.requestMoreArticles(handler.context, handler.profile, handler.boardId, handler.sortKey, handler.offset, handler.limit, handler.articleCallback);
        }
    }

    @Override
    public void onFailure(int errorCode) {
        if (this.handler.articleCallback != null) {
            this.handler.articleCallback.onUserArticleLists(null);
        }
    }
}
