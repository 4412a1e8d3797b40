/*
 * Receives the response to a request for a page of user article lists and hands the parsed lists,
 * or null on any failure, to the fragment's callback. On error code 3325 it asks the session to
 * verify itself and passes ArticleListRetryHandler, which holds this handler so the same board,
 * sort, offset and limit can be requested again. The error path clears the session's loading flag.
 */
package com.sybenex.community;

import android.content.Context;

import com.google.gson.Gson;
import com.sybenex.community.data.ErrorData2;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.fragment.ArticleListFragment;
import com.sybenex.community.utils.Logger;
import com.sybenex.sdk.community.board.api.Nc2Article;

import org.json.JSONException;
import org.json.JSONObject;

class ArticleListHandler implements com.sybenex.community.callback.ResponseCallback {
    final CommunitySession session;
    final ArticleListFragment.UserArticleListsCallback articleCallback;
    final Context context;
    final UserProfile profile;
    final String boardId;
    final String sortKey;
    final long offset;
    final int limit;

    ArticleListHandler(CommunitySession session, ArticleListFragment.UserArticleListsCallback articleCallback, Context context, UserProfile profile, String boardId, String sortKey, long offset, int limit) {
        this.session = session;
        this.articleCallback = articleCallback;
        this.context = context;
        this.profile = profile;
        this.boardId = boardId;
        this.sortKey = sortKey;
        this.offset = offset;
        this.limit = limit;
    }

    @Override
    public void onError(ErrorData2 error) {
        // Cleared before branching, so the flag is also false while verification runs.
        session.loading = false;
        int code = error.getErrorCode();
        if (code == 3325) {
            session.verifySession(context, new ArticleListRetryHandler(this));
        } else if (this.articleCallback != null) {
            this.articleCallback.onUserArticleLists(null);
        }
    }

    @Override
    public void onSuccess(JSONObject response) {
        // Starts as null. When data or userArticleList is missing, the catch reports null and returns.
        String listStr = null;
        try {
            // Only the array text is kept here; Gson turns it into UserArticleList objects below.
            listStr = response.getJSONObject("data").getJSONArray("userArticleList").toString();
        } catch (JSONException e) {
            Logger.debug(CommunitySession.TAG, "JSONException : " + e);
            if (this.articleCallback != null) {
                this.articleCallback.onUserArticleLists(null);
            }
            return;
        }
        // An empty array yields a zero-length array, not null, so the callback can tell an empty
        // page from a failure.
        Nc2Article.UserArticleList[] lists = new Gson().fromJson(listStr, Nc2Article.UserArticleList[].class);
        if (this.articleCallback != null) {
            this.articleCallback.onUserArticleLists(lists);
        }
    }
}
