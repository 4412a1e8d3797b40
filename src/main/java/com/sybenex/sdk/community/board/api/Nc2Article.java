/*
 * Nc2Article is both the model of a board article, whose public fields a response fills in, and a
 * set of static calls that post article requests. Each call gathers named parameters into a work
 * item through makeWork or a Nc2NeApi.Builder. It takes service_alias from
 * CommunityBoard.getAppIdOrServiceAlias() when the caller passes no alias or an empty one. With a
 * null callback the work goes through postWork and the wrapped response is returned; with a
 * callback it goes through postWorkAsync and null is returned. Write and modify share
 * articleToWork, which turns an article instance into a JSON body plus optional file data.
 */
package com.sybenex.sdk.community.board.api;

import android.text.TextUtils;

import com.sybenex.sdk.community.board.CommunityBoard;
import com.sybenex.sdk.community.board.api.ne.Api;
import com.sybenex.sdk.community.board.api.ne.Nc2NeApi;
import com.sybenex.sdk.community.board.ne.Ne;
import com.sybenex.sdk.community.board.ne.api.NeNetworkCallBack;
import com.sybenex.sdk.community.board.ne.api.NeNetworkResponse;
import com.sybenex.sdk.community.board.ne.api.NeWork;
import com.sybenex.sdk.community.utils.CLog;

import java.util.Arrays;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 게시물 API
 */
@SuppressWarnings({"unused", "SameParameterValue"})
public class Nc2Article extends Nc2Api {


    // Sent as article_id by write and modify only when greater than zero, and used as the last
    // segment of getUri.
    public long articleId;
    // Used only by getUri here; the request calls take the board alias as a separate argument
    // rather than reading this field.
    public String boardAlias;
    public int badCount;
    public Nc2Category category;
    public int commentCount;
    public String contents;
    public int depth;
    public int goodCount;
    public boolean hasAttachment;
    public boolean hasThumbnail;
    public boolean hasPoll;
    public boolean hasVote;
    public int hitCount;
    public String postDate;
    public boolean reply;
    public int replyCount;
    public int reportCount;
    public int scrapCount;
    public String statusCode;
    public String summary;
    public String title;
    public String updateDate;
    public String userAgent;
    public String userPlatform;
    public boolean visible;
    // isMyArticle reads writer.loginUser.uid, and Writer.getDisplayName falls back to
    // loginUser.name.
    public Writer writer;
    public Nc2Board board;
    public String url;
    // When non-empty, articleToWork sends it as token_id inside the file parameter.
    public String _fileTokenId;
    public long _scrapId;
    public String url_use_only_sdk;
    public boolean isTopNotice;
    public int topNoticeCategoryId;
    public boolean isPopularity;
    public String[] metaTags;
    // When non-empty, articleToWork sends it as thumbnail inside the file parameter, next to any
    // file token.
    public String thumbnailUrl;

    // Each reserved map that is non-null is converted by mapToJson and added to the article JSON
    // under its own field name; a map that fails conversion is left out.
    public Map reserved1;
    public Map reserved2;
    public Map reserved3;
    public Map reserved4;

    public String getUri() {
        return String.format("nc2://article/%s/%s",
                boardAlias, articleId);
    }

    public String getUrl() {
        return url;
    }

    public String getUrlUseOnlySdk() {
        return url_use_only_sdk;
    }

    // Returns false when the session has no user id, so a session without a user never owns an
    // article; otherwise it compares the session id with the writer's login uid using
    // case-sensitive equals.
    public boolean isMyArticle() {
        if (!TextUtils.isEmpty(BSession.get().getUserId())) {
            return BSession.get().getUserId().equals(writer.loginUser.uid);
        } else {
            return false;
        }
    }

    // Builds the article body for write and modify from title, contents, summary and userAgent
    // plus the reserved maps; a null text field is dropped because JSONObject.put with a null
    // value removes the key. A JSONException is logged and the partly filled object is still
    // returned.
    private static JSONObject articleToJson(Nc2Article article) {
        final JSONObject result = new JSONObject();
        try {
            result.put("title", article.title);
            result.put("contents", article.contents);
            result.put("summary", article.summary);
            result.put("user_agent", article.userAgent);
            // A reserved map goes in only when it is non-null and mapToJson returns an object, so
            // a map that cannot be serialized is skipped instead of failing the whole body.
            if (article.reserved1 != null) {
                final JSONObject temp = mapToJson(article.reserved1);
                if (temp != null) {
                    result.put("reserved1", temp);
                }
            }
            if (article.reserved2 != null) {
                final JSONObject temp = mapToJson(article.reserved2);
                if (temp != null) {
                    result.put("reserved2", temp);
                }
            }
            if (article.reserved3 != null) {
                final JSONObject temp = mapToJson(article.reserved3);
                if (temp != null) {
                    result.put("reserved3", temp);
                }
            }
            if (article.reserved4 != null) {
                final JSONObject temp = mapToJson(article.reserved4);
                if (temp != null) {
                    result.put("reserved4", temp);
                }
            }
        } catch (JSONException e) {
            CLog.e(e);
        }
        return result;
    }

    // Serializes the map with Nc2Parser.gson().toJson and parses that string back into a
    // JSONObject; any exception is logged and null returned, as it is for a null map.
    private static JSONObject mapToJson(Map reserved) {
        JSONObject result = null;
        if (reserved != null) {
            try {
                result = new JSONObject(Nc2Parser.gson().toJson(reserved));
            } catch (Exception e) {
                CLog.e(e);
            }
        }
        return result;
    }

    // Shared by write and modify, with api choosing the endpoint. article_id, category_id and
    // parent_article_id are added only when positive; for example articleId 0, categoryId 3 and
    // parentArticleId 0 sends only category_id of the three.
    private static NeWork articleToWork(Api api, String serviceAlias, String boardAlias, Nc2Article article, int categoryId,
                                        long parentArticleId, final Nc2ApiCallback<Long> callback) {
        final Nc2NeApi.Builder builder = new Nc2NeApi.Builder(api);
        // The network callback is registered here even for calls made without one, so the null
        // check inside it is what guards write and modify when callback is null.
        builder.setCallBack(new NeNetworkCallBack() {
            @Override
            public void onResult(NeNetworkResponse neNetworkResponse) {
                if (callback != null) {
                    callback.onResult(Nc2ApiResponse.createFrom(neNetworkResponse));
                }
            }
        });
        builder.addParams("service_alias", serviceAlias);
        builder.addParams("board_alias", boardAlias);
        builder.addParams("article", articleToJson(article));
        if (article.articleId > 0) {
            builder.addParams("article_id", article.articleId);
        }
        if (categoryId > 0) {
            builder.addParams("category_id", categoryId);
        }
        if (parentArticleId > 0) {
            builder.addParams("parent_article_id", parentArticleId);
        }
        // The token id and thumbnail are each added only when non-empty, and the file object is
        // sent only if it holds at least one key; with neither set, no file parameter is added.
        JSONObject file = new JSONObject();
        if (!TextUtils.isEmpty(article._fileTokenId)) {
            try {
                file.put("token_id", article._fileTokenId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(article.thumbnailUrl)) {
            try {
                file.put("thumbnail", article.thumbnailUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (file.length() > 0) {
            builder.addParams("file", file);
        }
        return builder.toWork();
    }

    // The delete overloads chain down to the four-argument form, passing a null callback and then
    // a null appId, which falls back to the default service alias.
    public static Nc2ApiResponse<Boolean> delete(String boardAlias, long articleId) {
        return delete(boardAlias, articleId, null);
    }

    public static Nc2ApiResponse<Boolean> delete(String boardAlias, long articleId, Nc2ApiCallback<Boolean> callback) {
        return delete(null, boardAlias, articleId, callback);
    }

    // articleId is sent as its decimal string; the return is null whenever a callback is given, so
    // a caller using a callback must read the result from it.
    @SuppressWarnings("WeakerAccess")
    public static Nc2ApiResponse<Boolean> delete(String appId, String boardAlias, long articleId, Nc2ApiCallback<Boolean> callback) {
        final NeWork work = makeWork(Api.ArticleDelete,
                callback,
                "service_alias", TextUtils.isEmpty(appId) ? CommunityBoard.getAppIdOrServiceAlias() : appId,
                "board_alias", boardAlias,
                "article_id", String.valueOf(articleId));
        if (callback == null) {
            return Nc2ApiResponse.createFrom(Ne.Companion.get().postWork(work));
        } else {
            Ne.Companion.get().postWorkAsync(work);
            return null;
        }
    }

    // The int-id overloads widen articleId to long and send increase_count as true.
    public static Nc2ApiResponse<Nc2Article> get(String boardAlias, int articleId) {
        return get(boardAlias, articleId, true, null);
    }

    public static Nc2ApiResponse<Nc2Article> get(String boardAlias, int articleId, boolean increaseCount) {
        return get(boardAlias, articleId, increaseCount, null);
    }

    public static Nc2ApiResponse<Nc2Article> get(String boardAlias, long articleId, Nc2ApiCallback<Nc2Article> callback) {
        return get(boardAlias, articleId, true, callback);
    }

    public static Nc2ApiResponse<Nc2Article> get(String boardAlias, long articleId, boolean increaseCount, Nc2ApiCallback<Nc2Article> callback) {
        return get(null, boardAlias, articleId, increaseCount, callback);
    }

    // Looks up whether the board uses voting before building the request, then sends every value
    // as a string, such as increase_count "false" and is_vote "true".
    @SuppressWarnings("WeakerAccess")
    public static Nc2ApiResponse<Nc2Article> get(String serviceAlias, String boardAlias, long articleId, boolean increaseCount, Nc2ApiCallback<Nc2Article> callback) {
        // Sent as is_vote; stays true when no board cache exists, when no cached board has this
        // alias, or when the matching board has no properties.
        boolean isVote = true;

        // 캐시된 게시판 속성에서 투표 사용 여부를 가져온다
        if (Nc2Board.hasCache()) {
            for (Nc2Board board : Nc2Board.getCache()) {
                if (TextUtils.equals(board.aliasName, boardAlias)) {
                    if (board.boardProperties != null) {
                        isVote = board.boardProperties.isVote;
                    }
                    // The first board with a matching alias ends the search even if it had no
                    // properties, so later cached boards with the same alias are never consulted.
                    break;
                }
            }
        }

        final NeWork work = makeWork(Api.Article,
                callback,
                "service_alias", TextUtils.isEmpty(serviceAlias) ? CommunityBoard.getAppIdOrServiceAlias() : serviceAlias,
                "board_alias", boardAlias,
                "article_id", String.valueOf(articleId),
                "increase_count", String.valueOf(increaseCount),
                "is_vote", String.valueOf(isVote));
        if (callback == null) {
            return Nc2ApiResponse.createFrom(Ne.Companion.get().postWork(work));
        } else {
            Ne.Companion.get().postWorkAsync(work);
            return null;
        }
    }

    // Builds the request directly because several parameters are optional. startIndex is sent as
    // previous_article_id only when positive, so 0 leaves it out and 1234 sends "1234";
    // category_id needs a positive id, and the category name, query and search type go only when
    // non-empty. summary and more_size are always sent.
    public static Nc2ApiResponse<Nc2Article[]> getAll(String boardAlias, int searchCategoryId, String categoryName, boolean summary, long startIndex, int moreSize, String searchQuery, String searchType, final Nc2ApiCallback<Nc2Article[]> callback) {
        final Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.ArticleAll);
        // The wrapper is registered only when a callback exists; the synchronous branch reads the
        // result from postWork instead.
        if (callback != null) {
            builder.setCallBack(new NeNetworkCallBack() {
                @Override
                public void onResult(NeNetworkResponse neNetworkResponse) {
                    if (callback != null) {
                        callback.onResult(Nc2ApiResponse.createFrom(neNetworkResponse));
                    }
                }
            });
        }
        builder.addParams("service_alias", CommunityBoard.getAppIdOrServiceAlias());
        builder.addParams("board_alias", boardAlias);
        if (searchCategoryId > 0) {
            builder.addParams("category_id", String.valueOf(searchCategoryId));
        }
        if (!TextUtils.isEmpty(categoryName)) {
            builder.addParams("catagory_name", categoryName);
        }
        builder.addParams("summary", String.valueOf(summary));
        if (startIndex > 0) {
            builder.addParams("previous_article_id", String.valueOf(startIndex));
        }
        builder.addParams("more_size", String.valueOf(moreSize));
        if (!TextUtils.isEmpty(searchQuery)) {
            builder.addParams("query", String.valueOf(searchQuery));
        }
        if (!TextUtils.isEmpty(searchType)) {
            builder.addParams("search_type", searchType);
        }
        if (callback == null) {
            return Nc2ApiResponse.createFrom(Ne.Companion.get().postWork(builder.toWork()));
        } else {
            Ne.Companion.get().postWorkAsync(builder.toWork());
            return null;
        }
    }

    // Lists with no category name, summary false and no query or search type; the response is not
    // returned, so a caller sees results only through callback.
    public static void getAll(String boardAlias, int searchCategoryId, int moreSize, long startIndex, Nc2ApiCallback<Nc2Article[]> callback) {
        getAll(boardAlias, searchCategoryId, null, false, startIndex, moreSize, null, null, callback);
    }

    // Synchronous search: the same listing with a query and search type, no category name and
    // summary false.
    public static Nc2ApiResponse<Nc2Article[]> search(String boardAlias, int searchCategoryId, int moreSize, long startIndex, String query, String searchType) {
        return getAll(boardAlias, searchCategoryId, null, false, startIndex, moreSize, query, searchType, null);
    }

    // Callback form of search; the response reaches the caller only through callback.
    public static void search(String boardAlias, int searchCategoryId, int moreSize, long startIndex, String query, String searchType, Nc2ApiCallback<Nc2Article[]> callback) {
        getAll(boardAlias, searchCategoryId, null, false, startIndex, moreSize, query, searchType, callback);
    }

    // Synchronous listing without search terms, returning the wrapped response.
    public static Nc2ApiResponse<Nc2Article[]> getAll(String boardAlias, int searchCategoryId, int moreSize, long startIndex) {
        return getAll(boardAlias, searchCategoryId, null, false, startIndex, moreSize, null, null, null);
    }

    public static Nc2ApiResponse<Nc2Article> getLatestArticle(String boardAlias) {
        return getLatestArticle(boardAlias, null);
    }

    // Always uses the default service alias, with no per-call override.
    public static Nc2ApiResponse<Nc2Article> getLatestArticle(String boardAlias, Nc2ApiCallback<Nc2Article> callback) {
        final NeWork work = makeWork(Api.ArticleLatestArticle, callback,
                "board_alias", boardAlias,
                "service_alias", CommunityBoard.getAppIdOrServiceAlias());
        if (callback == null) {
            return Nc2ApiResponse.createFrom(Ne.Companion.get().postWork(work));
        } else {
            Ne.Companion.get().postWorkAsync(work);
            return null;
        }
    }

    //전체 보기
    public static Nc2ApiResponse<Nc2Article[]> getAllBoard(int moreSize, long startIndex, boolean summary) {
        return getAllBoard(moreSize, startIndex, summary, null);
    }

    // Lists without a board alias, paging as getAll does: previous_article_id is added only when
    // startIndex is positive, while more_size and summary are always sent.
    public static Nc2ApiResponse<Nc2Article[]> getAllBoard(int moreSize, long startIndex, boolean summary, final Nc2ApiCallback<Nc2Article[]> callback) {
        final Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.ArticleAllBoard);
        if (callback != null) {
            builder.setCallBack(new NeNetworkCallBack() {
                @Override
                public void onResult(NeNetworkResponse neNetworkResponse) {
                    if (callback != null) {
                        callback.onResult(Nc2ApiResponse.createFrom(neNetworkResponse));
                    }
                }
            });
        }
        builder.addParams("service_alias", CommunityBoard.getAppIdOrServiceAlias());
        builder.addParams("more_size", String.valueOf(moreSize));
        builder.addParams("summary", String.valueOf(summary));
        if (startIndex > 0) {
            builder.addParams("previous_article_id", String.valueOf(startIndex));
        }
        if (callback == null) {
            return Nc2ApiResponse.createFrom(Ne.Companion.get().postWork(builder.toWork()));
        } else {
            Ne.Companion.get().postWorkAsync(builder.toWork());
            return null;
        }
    }


    // The isLikeEnable overloads chain to the three-argument form with a null callback and then a
    // null appId.
    public static Nc2ApiResponse<Boolean> isLikeEnable(long articleId) {
        return isLikeEnable(articleId, null);
    }

    public static Nc2ApiResponse<Boolean> isLikeEnable(long articleId, Nc2ApiCallback<Boolean> callback) {
        return isLikeEnable(null, articleId, callback);
    }

    @SuppressWarnings("WeakerAccess")
    public static Nc2ApiResponse<Boolean> isLikeEnable(String appId, long articleId, Nc2ApiCallback<Boolean> callback) {
        final NeWork work = makeWork(Api.ArticleIsLikeEnable, callback,
                "service_alias", TextUtils.isEmpty(appId) ? CommunityBoard.getAppIdOrServiceAlias() : appId,
                "article_id", articleId);
        if (callback == null) {
            return Nc2ApiResponse.createFrom(Ne.Companion.get().postWork(work));
        } else {
            Ne.Companion.get().postWorkAsync(work);
            return null;
        }
    }

    public static Nc2ApiResponse<Long> like(String boardAlias, long articleId) {
        return like(boardAlias, articleId, null);
    }

    public static Nc2ApiResponse<Long> like(String boardAlias, long articleId, Nc2ApiCallback<Long> callback) {
        return like(null, boardAlias, articleId, callback);
    }

    // Sends the board alias and article id; the wrapped Long result is returned only when no
    // callback is given.
    @SuppressWarnings("WeakerAccess")
    public static Nc2ApiResponse<Long> like(String appId, String boardAlias, long articleId, Nc2ApiCallback<Long> callback) {
        final NeWork work = makeWork(Api.ArticleLike, callback,
                "service_alias", TextUtils.isEmpty(appId) ? CommunityBoard.getAppIdOrServiceAlias() : appId,
                "board_alias", boardAlias,
                "article_id", articleId);
        if (callback == null) {
            return Nc2ApiResponse.createFrom(Ne.Companion.get().postWork(work));
        } else {
            Ne.Companion.get().postWorkAsync(work);
            return null;
        }
    }

    // The modify overloads chain down with a null callback and then a null appId.
    public static Nc2ApiResponse<Long> modify(String boardAlias, Nc2Article article, int categoryId, long parentArticleId) {
        return modify(boardAlias, article, categoryId, parentArticleId, null);
    }

    public static Nc2ApiResponse<Long> modify(String boardAlias, Nc2Article article, int categoryId, long parentArticleId, Nc2ApiCallback<Long> callback) {
        return modify(null, boardAlias, article, categoryId, parentArticleId, callback);
    }

    // Reuses articleToWork with the modify endpoint, so article.articleId must be positive for
    // article_id to be sent at all.
    public static Nc2ApiResponse<Long> modify(String appId, String boardAlias, Nc2Article article, int categoryId, long parentArticleId, Nc2ApiCallback<Long> callback) {
        final NeWork work = articleToWork(Api.ArticleModify,
                TextUtils.isEmpty(appId) ? CommunityBoard.getAppIdOrServiceAlias() : appId,
                boardAlias,
                article,
                categoryId,
                parentArticleId,
                callback);
        if (callback == null) {
            return Nc2ApiResponse.createFrom(Ne.Companion.get().postWork(work));
        } else {
            Ne.Companion.get().postWorkAsync(work);
            return null;
        }
    }

    public static Nc2ApiResponse<Integer> report(long articleId, String reason) {
        return report(articleId, reason, null);
    }

    public static Nc2ApiResponse<Integer> report(long articleId, String reason, Nc2ApiCallback<Integer> callback) {
        return report(null, articleId, reason, callback);
    }

    // The reason string is passed through unchanged with the article id; no board alias is sent.
    @SuppressWarnings("WeakerAccess")
    public static Nc2ApiResponse<Integer> report(String appId, long articleId, String reason, Nc2ApiCallback<Integer> callback) {
        final NeWork work = makeWork(Api.ArticleReport, callback,
                "service_alias", TextUtils.isEmpty(appId) ? CommunityBoard.getAppIdOrServiceAlias() : appId,
                "article_id", articleId,
                "reason", reason);
        if (callback == null) {
            return Nc2ApiResponse.createFrom(Ne.Companion.get().postWork(work));
        } else {
            Ne.Companion.get().postWorkAsync(work);
            return null;
        }
    }

    public static Nc2ApiResponse<Long> unlike(long articleId) {
        return unlike(articleId, null);
    }

    public static Nc2ApiResponse<Long> unlike(long articleId, Nc2ApiCallback<Long> callback) {
        return unlike(null, articleId, callback);
    }

    // Unlike like, this sends no board alias, only the service alias and article id.
    @SuppressWarnings("WeakerAccess")
    public static Nc2ApiResponse<Long> unlike(String appId, long articleId, Nc2ApiCallback<Long> callback) {
        final NeWork work = makeWork(Api.ArticleUnLike, callback,
                "service_alias", TextUtils.isEmpty(appId) ? CommunityBoard.getAppIdOrServiceAlias() : appId,
                "article_id", articleId);
        if (callback == null) {
            return Nc2ApiResponse.createFrom(Ne.Companion.get().postWork(work));
        } else {
            Ne.Companion.get().postWorkAsync(work);
            return null;
        }
    }

    public static Nc2ApiResponse<Long> write(String boardAlias, Nc2Article article, int categoryId, long parentArticleId) {
        return write(boardAlias, article, categoryId, parentArticleId, null);
    }

    public static Nc2ApiResponse<Long> write(String boardAlias, Nc2Article article, int categoryId, long parentArticleId, Nc2ApiCallback<Long> callback) {
        return write(null, boardAlias, article, categoryId, parentArticleId, callback);
    }

    // Posts a new article through articleToWork; a positive parentArticleId adds
    // parent_article_id, and zero or a negative value posts without it.
    @SuppressWarnings("WeakerAccess")
    public static Nc2ApiResponse<Long> write(String appId, String boardAlias, Nc2Article article, int categoryId, long parentArticleId, Nc2ApiCallback<Long> callback) {
        final NeWork work = articleToWork(Api.ArticleWrite,
                TextUtils.isEmpty(appId) ? CommunityBoard.getAppIdOrServiceAlias() : appId,
                boardAlias,
                article,
                categoryId,
                parentArticleId,
                callback);
        if (callback == null) {
            return Nc2ApiResponse.createFrom(Ne.Companion.get().postWork(work));
        } else {
            Ne.Companion.get().postWorkAsync(work);
            return null;
        }
    }

    // Builds a debug text of most fields; the reserved maps are not included.
    @Override
    public String toString() {
        return "Nc2Article{" +
                "articleId=" + articleId +
                ", boardAlias='" + boardAlias + '\'' +
                ", badCount=" + badCount +
                ", category=" + category +
                ", commentCount=" + commentCount +
                ", contents='" + contents + '\'' +
                ", depth=" + depth +
                ", goodCount=" + goodCount +
                ", hasAttachment=" + hasAttachment +
                ", hasThumbnail=" + hasThumbnail +
                ", hasPoll=" + hasPoll +
                ", hasVote=" + hasVote +
                ", hitCount=" + hitCount +
                ", postDate='" + postDate + '\'' +
                ", reply=" + reply +
                ", replyCount=" + replyCount +
                ", reportCount=" + reportCount +
                ", scrapCount=" + scrapCount +
                ", statusCode='" + statusCode + '\'' +
                ", summary='" + summary + '\'' +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                ", title='" + title + '\'' +
                ", updateDate='" + updateDate + '\'' +
                ", userAgent='" + userAgent + '\'' +
                ", userPlatform='" + userPlatform + '\'' +
                ", visible=" + visible +
                ", writer=" + writer +
                ", board=" + board +
                ", url='" + url + '\'' +
                ", _fileTokenId='" + _fileTokenId + '\'' +
                ", _scrapId=" + _scrapId +
                "', isTopNotice=" + isTopNotice +
                "', isPopularity=" + isPopularity +
                "', metaTags=" + metaTags +
                '}';
    }

    // isSuccess is true exactly when articleList is non-null, regardless of userArticleList, so an
    // empty array still counts as success.
    public static class ArticleList extends Nc2Api {
        public Nc2Article[] articleList;
        public Nc2Article[] userArticleList;

        @Override
        public boolean isSuccess() {
            return articleList != null;
        }

        @Override
        public String toString() {
            return "ArticleList{" +
                    "articleList=" + Arrays.toString(articleList) +
                    ", userArticleList=" + Arrays.toString(userArticleList) +
                    '}';
        }
    }

    // Pairs one article with its board.
    public static class UserArticleList extends Nc2Api {
        public Nc2Article article;
        public Nc2Board board;
    }

    // Holds an array of article and board pairs.
    public static class UserArticleLists extends Nc2Api {
        public UserArticleList[] userArticleList;

        @Override
        public String toString() {
            return "ArticleList{" +
                    "userArticleList=" + Arrays.toString(userArticleList) +
                    '}';
        }
    }

    // Holds one vote record; user reuses the Writer type for the voter.
    public static class Vote extends Nc2Api {
        public String contentsType;
        public long contentsId;
        public Writer user;
        public String voteType;
        public int point;
        public long voteDate;

        @Override
        public String toString() {
            return "Vote{" +
                    "contentsType='" + contentsType + '\'' +
                    ", contentsId=" + contentsId +
                    ", user=" + user +
                    ", voteType='" + voteType + '\'' +
                    ", point=" + point +
                    ", voteDate=" + voteDate +
                    '}';
        }
    }

    // Describes an article's author: gameUser supplies the preferred display name, and loginUser
    // carries the uid that isMyArticle compares.
    public static class Writer {

        public boolean adminUser;
        public String emoticonUrl;
        public GameUser gameUser;
        public String ip;
        public LoginUser loginUser;

        /**
         * True only when gameUser exists and passes checkValidation.
         */
        public boolean isGameAccount() {
            if (gameUser == null) {
                return false;
            } else {
                return gameUser.checkValidation();
            }
        }

        /**
         * @return 게임 계정 닉네임 또는 커뮤니티 닉네임
         */
        public String getDisplayName() {
            // Uses the character name only when it is non-empty, so a game user validated by
            // character id alone still shows loginUser.name; gameCharacterName "" with
            // loginUser.name "guest" returns "guest".
            if (gameUser != null && !TextUtils.isEmpty(gameUser.gameCharacterName)) {
                return gameUser.gameCharacterName;
            }
            return loginUser.name;
        }

        @Override
        public String toString() {
            return "Writer{" +
                    "adminUser='" + adminUser + '\'' +
                    ", emoticonUrl='" + emoticonUrl + '\'' +
                    ", gameUser=" + gameUser +
                    ", ip='" + ip + '\'' +
                    ", loginUser=" + loginUser +
                    '}';
        }
    }

    public static class GameUser {

        public String gameCharacterId;
        public String gameCharacterName;
        public int gameCode;
        public String gameGroupId;
        public int gameServerId;
        public String gameUserUid;

        /**
         * Requires a non-empty gameUserUid and at least one of character id or name; uid "u1", id
         * "" and name "Hero" passes, while uid "" fails whatever the other fields hold.
         */
        public boolean checkValidation() {
            return !TextUtils.isEmpty(gameUserUid) &&
                    (!TextUtils.isEmpty(gameCharacterId)
                            || !TextUtils.isEmpty(gameCharacterName));
        }

        @Override
        public String toString() {
            return "GameUser{" +
                    "gameCharacterId='" + gameCharacterId + '\'' +
                    ", gameCharacterName='" + gameCharacterName + '\'' +
                    ", gameCode=" + gameCode +
                    ", gameGroupId='" + gameGroupId + '\'' +
                    ", gameServerId=" + gameServerId +
                    ", gameUserUid='" + gameUserUid + '\'' +
                    '}';
        }
    }

    // uid is what isMyArticle compares with the session user id, and name is the display fallback
    // in Writer.
    public static class LoginUser {

        public String name;
        public int serviceCode;
        public String uid;

        @Override
        public String toString() {
            return "LoginUser{" +
                    "name='" + name + '\'' +
                    ", serviceCode=" + serviceCode +
                    ", uid='" + uid + '\'' +
                    '}';
        }
    }

}
