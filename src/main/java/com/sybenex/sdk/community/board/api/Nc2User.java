/*
 * Models the signed-in user's profile record, including linked external accounts, and offers
 * static request helpers for the user's scraps, authored and commented article lists, counts, ban
 * and scrap-eligibility checks, and profile image URLs. Each request family narrows through
 * overloads to one full method, which either passes key/value pairs to Nc2Api.makeWork or fills an
 * Nc2NeApi.Builder. That method then hands the work to execute, with a flag that is true exactly
 * when a callback was supplied. Where a method takes a service alias, a null or empty value falls
 * back to CommunityBoard.getAppIdOrServiceAlias(); methods without that parameter always send the
 * fallback. The image URL helpers read RuntimeEnvironment settings instead of making a request.
 */
package com.sybenex.sdk.community.board.api;

import android.text.TextUtils;

import com.sybenex.sdk.community.board.CommunityBoard;
import com.sybenex.sdk.community.board.api.ne.Api;
import com.sybenex.sdk.community.board.api.ne.Nc2NeApi;
import com.sybenex.sdk.community.board.ne.api.NeNetworkCallBack;
import com.sybenex.sdk.community.board.ne.api.NeNetworkResponse;

import java.util.Arrays;

/**
 * Holds the user record returned by me(); every field is a plain string except the linked-account
 * array, and toString at the end prints all of them.
 */
public class Nc2User extends Nc2Api {
    public String userId;
    public String userCenter;
    public String userName;
    public String portalName;
    public String loginName;
    public String userStatus;
    public String created;
    public String isLoginNameValidated;
    /**
     * Linked sign-in accounts from providers other than the own account; may be null, which
     * Arrays.toString in toString prints as "null".
     */
    public ExternalAccount[] externalAccounts;

    /**
     * One linked external login: its key, provider code, provider-side name, link date and the
     * per-app keys below.
     */
    public static class ExternalAccount {
        //# NC2 자체 계정(ncid)외 유입경로 유저 키
        public String externalAccountKey;
        //# 외부 인증 주체 코드
        public String authProviderCode;
        //# 외부 인증 유저 아이디
        public String externalAccountName;
        //# 외부 인증 연결 일자
        public String externalAccountDate;
        /**
         * Per-app keys for this external account; may be null, which Arrays.toString prints as
         * "null".
         */
        public ExternalAccountApp[] externalAccountAppas;

        /**
         * Pairs an app group code with the provider's user-app key for that group.
         */
        public static class ExternalAccountApp {
            //# 앱 그룹 코드
            public String appGroupCode;
            //# 외부 인증주체 유저앱 키
            public String externalUserAppKey;

            @Override
            public String toString() {
                return "ExternalAccountApp{" +
                        "appGroupCode='" + appGroupCode + '\'' +
                        ", externalUserAppKey='" + externalUserAppKey + '\'' +
                        '}';
            }
        }

        @Override
        public String toString() {
            return "ExternalAccount{" +
                    "authProviderCode='" + authProviderCode + '\'' +
                    ", externalAccountKey='" + externalAccountKey + '\'' +
                    ", externalAccountName='" + externalAccountName + '\'' +
                    ", externalAccountDate='" + externalAccountDate + '\'' +
                    ", externalAccountAppas=" + Arrays.toString(externalAccountAppas) +
                    '}';
        }
    }

    /**
     * No-callback form: passes null, so execute receives false as its flag.
     */
    public static Nc2ApiResponse<Nc2User> me() {
        return me(null);
    }

    /**
     * Requests the current user's record through Api.UserMe with no extra parameters; the flag
     * given to execute is callback != null, so passing a callback changes how execute is asked to
     * run.
     */
    public static Nc2ApiResponse<Nc2User> me(Nc2ApiCallback<Nc2User> callback) {
        return execute(Nc2Api.makeWork(Api.UserMe, callback), callback != null);
    }

    /**
     * Shortest scrap form; the chain fills in a null callback and then a null service alias.
     */
    public static Nc2ApiResponse<Long> scrap(String boardAlias, long articleId, String targetUrl) {
        return scrap(boardAlias, articleId, targetUrl, null);
    }

    public static Nc2ApiResponse<Long> scrap(String boardAlias, long articleId, String targetUrl, Nc2ApiCallback<Long> callback) {
        return scrap(null, boardAlias, articleId, targetUrl, callback);
    }

    /**
     * Sends Api.Scrap with service_alias, board_alias, article_id and target_url; for example
     * serviceAlias null or "" both make TextUtils.isEmpty true, so the app-wide alias is sent
     * instead.
     */
    public static Nc2ApiResponse<Long> scrap(String serviceAlias, String boardAlias, long articleId, String targetUrl, Nc2ApiCallback<Long> callback) {
        return execute(Nc2Api.makeWork(Api.Scrap, callback,
                "service_alias", TextUtils.isEmpty(serviceAlias) ? CommunityBoard.getAppIdOrServiceAlias() : serviceAlias,
                "board_alias", boardAlias,
                "article_id", articleId,
                "target_url", targetUrl
        ), callback != null);
    }

    /**
     * Removes a scrap by the article it points at, not by scrap id; delegates down to the
     * three-argument form.
     */
    public static Nc2ApiResponse<Long> deleteScrapWithArticleId(long articleId) {
        return deleteScrapWithArticleId(articleId, null);
    }

    public static Nc2ApiResponse<Long> deleteScrapWithArticleId(long articleId, Nc2ApiCallback<Long> callback) {
        return deleteScrapWithArticleId(null, articleId, callback);
    }

    /**
     * Sends Api.ScrapCancelByArticleId with the resolved alias and the article id.
     */
    public static Nc2ApiResponse<Long> deleteScrapWithArticleId(String serviceAlias, long articleId, Nc2ApiCallback<Long> callback) {
        return execute(Nc2Api.makeWork(Api.ScrapCancelByArticleId, callback,
                "service_alias", TextUtils.isEmpty(serviceAlias) ? CommunityBoard.getAppIdOrServiceAlias() : serviceAlias,
                "article_id", articleId
        ), callback != null);
    }

    /**
     * Removes a scrap by its own id, as found in Scrap.scrapId from getScrapList.
     */
    public static Nc2ApiResponse<Long> deleteScrap(long scrapId) {
        return deleteScrap(scrapId, null);
    }

    /**
     * Unlike the other scrap calls there is no alias parameter, so the app-wide alias is always
     * sent.
     */
    public static Nc2ApiResponse<Long> deleteScrap(long scrapId, Nc2ApiCallback<Long> callback) {
        return execute(Nc2Api.makeWork(Api.ScrapCancel, callback, "service_alias", CommunityBoard.getAppIdOrServiceAlias(), "scrap_id", scrapId), callback != null);
    }

    /**
     * Counts the current user's scraps; the result type is ArticleCount.
     */
    public static Nc2ApiResponse<ArticleCount> getScrapCount() {
        return getScrapCount(null);
    }


    /**
     * Only service_alias is sent; there is no game-user filter for scraps.
     */
    public static Nc2ApiResponse<ArticleCount> getScrapCount(Nc2ApiCallback<ArticleCount> callback) {
        return execute(Nc2Api.makeWork(Api.UserMyScrapCount, callback, "service_alias", CommunityBoard.getAppIdOrServiceAlias()), callback != null);
    }

    //return UserArticleList[]
    public static Nc2ApiResponse<Nc2Article.UserArticleList[]> getArticleList(long previousArticleId, int moreSize) {
        // Current-user list form: no game-user filter and no callback.
        return getArticleList(previousArticleId, moreSize, null);
    }

    public static Nc2ApiResponse<Nc2Article.UserArticleList[]> getArticleList(long previousArticleId, int moreSize, Nc2ApiCallback<Nc2Article.UserArticleList[]> callback) {
        return getArticleList(null, previousArticleId, moreSize, callback);
    }

    /**
     * Lists articles written by the current user through a builder, so that parameters can be
     * added only when present; for example previousArticleId 0 and moreSize 20 send just
     * service_alias and more_size=20, with no cursor.
     */
    public static Nc2ApiResponse<Nc2Article.UserArticleList[]> getArticleList(Nc2Article.GameUser gameUser, long previousArticleId, int moreSize, Nc2ApiCallback<Nc2Article.UserArticleList[]> callback) {
        Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.UserMyArticleAll);
        // Converts the raw network response with Nc2ApiResponse.createFrom before passing it on;
        // when callback is null the wrapper is still set but does nothing.
        builder.setCallBack(new NeNetworkCallBack() {
            @Override
            public void onResult(NeNetworkResponse response) {
                if (callback != null) {
                    callback.onResult(Nc2ApiResponse.createFrom(response));
                }
            }
        });
        builder.addParams("service_alias", CommunityBoard.getAppIdOrServiceAlias());
        // Paging cursor: any value of 0 or below leaves previous_article_id out entirely.
        if (previousArticleId > 0) {
            builder.addParams("previous_article_id", previousArticleId);
        }
        // A moreSize of 0 or below is not sent, so the page size is left to the server.
        if (moreSize > 0) {
            builder.addParams("more_size", moreSize);
        }

        // The three game-user fields are sent together or not at all, so a partly filled GameUser
        // still sends all three, including nulls.
        if (gameUser != null) {
            builder.addParams("game_user_uid", gameUser.gameUserUid);
            builder.addParams("game_server_id", gameUser.gameServerId);
            builder.addParams("game_character_id", gameUser.gameCharacterId);
        }
        return execute(builder.toWork(), callback != null);
    }

    /**
     * Another user's authored articles, without a callback.
     */
    public static Nc2ApiResponse<Nc2Article.UserArticleList[]> getArticleList(String userId, Nc2Article.GameUser gameUser, long previousArticleId, int moreSize) {
        return getArticleList(userId, gameUser, previousArticleId, moreSize, null);
    }

    /**
     * Same as the current-user list but with Api.UserArticleAll and a target user; parameter rules
     * for cursor, page size and game user are identical.
     */
    public static Nc2ApiResponse<Nc2Article.UserArticleList[]> getArticleList(String userId, Nc2Article.GameUser gameUser, long previousArticleId, int moreSize, Nc2ApiCallback<Nc2Article.UserArticleList[]> callback) {
        Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.UserArticleAll);
        builder.setCallBack(new NeNetworkCallBack() {
            @Override
            public void onResult(NeNetworkResponse response) {
                if (callback != null) {
                    callback.onResult(Nc2ApiResponse.createFrom(response));
                }
            }
        });
        builder.addParams("service_alias", CommunityBoard.getAppIdOrServiceAlias());
        // user_id is added with no check, so a null userId is handed to the builder as is.
        builder.addParams("user_id", userId);
        if (gameUser != null) {
            builder.addParams("game_user_uid", gameUser.gameUserUid);
            builder.addParams("game_server_id", gameUser.gameServerId);
            builder.addParams("game_character_id", gameUser.gameCharacterId);
        }
        if (previousArticleId > 0) {
            builder.addParams("previous_article_id", previousArticleId);
        }
        if (moreSize > 0) {
            builder.addParams("more_size", moreSize);
        }
        return execute(builder.toWork(), callback != null);
    }

    /**
     * Articles the current user commented on, without filter or callback.
     */
    public static Nc2ApiResponse<Nc2Article.UserArticleList[]> getCommentedArticleList(long previousArticleId, int moreSize) {
        return getCommentedArticleList(previousArticleId, moreSize, null);
    }

    public static Nc2ApiResponse<Nc2Article.UserArticleList[]> getCommentedArticleList(long previousArticleId, int moreSize, Nc2ApiCallback<Nc2Article.UserArticleList[]> callback) {
        return getCommentedArticleList(null, previousArticleId, moreSize, callback);
    }

    /**
     * Mirrors the authored-article list with Api.UserMyCommentedArticleAll; cursor and page size
     * are sent only when positive.
     */
    public static Nc2ApiResponse<Nc2Article.UserArticleList[]> getCommentedArticleList(Nc2Article.GameUser gameUser, long previousArticleId, int moreSize, Nc2ApiCallback<Nc2Article.UserArticleList[]> callback) {
        Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.UserMyCommentedArticleAll);
        builder.setCallBack(new NeNetworkCallBack() {
            @Override
            public void onResult(NeNetworkResponse response) {
                if (callback != null) {
                    callback.onResult(Nc2ApiResponse.createFrom(response));
                }
            }
        });
        builder.addParams("service_alias", CommunityBoard.getAppIdOrServiceAlias());
        if (previousArticleId > 0) {
            builder.addParams("previous_article_id", previousArticleId);
        }
        if (moreSize > 0) {
            builder.addParams("more_size", moreSize);
        }

        if (gameUser != null) {
            builder.addParams("game_user_uid", gameUser.gameUserUid);
            builder.addParams("game_server_id", gameUser.gameServerId);
            builder.addParams("game_character_id", gameUser.gameCharacterId);
        }
        return execute(builder.toWork(), callback != null);
    }

    /**
     * Another user's commented articles, without a callback.
     */
    public static Nc2ApiResponse<Nc2Article.UserArticleList[]> getCommentedArticleList(String userId, Nc2Article.GameUser gameUser, long previousArticleId, int moreSize) {
        return getCommentedArticleList(userId, gameUser, previousArticleId, moreSize, null);
    }

    /**
     * Commented-article list for a given user through Api.UserCommentedArticleAll; user_id is
     * always sent and the game fields only when gameUser is non-null.
     */
    public static Nc2ApiResponse<Nc2Article.UserArticleList[]> getCommentedArticleList(String userId, Nc2Article.GameUser gameUser, long previousArticleId, int moreSize, Nc2ApiCallback<Nc2Article.UserArticleList[]> callback) {
        Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.UserCommentedArticleAll);
        builder.setCallBack(new NeNetworkCallBack() {
            @Override
            public void onResult(NeNetworkResponse response) {
                if (callback != null) {
                    callback.onResult(Nc2ApiResponse.createFrom(response));
                }
            }
        });
        builder.addParams("service_alias", CommunityBoard.getAppIdOrServiceAlias());
        builder.addParams("user_id", userId);
        if (gameUser != null) {
            builder.addParams("game_user_uid", gameUser.gameUserUid);
            builder.addParams("game_server_id", gameUser.gameServerId);
            builder.addParams("game_character_id", gameUser.gameCharacterId);
        }
        if (previousArticleId > 0) {
            builder.addParams("previous_article_id", previousArticleId);
        }
        if (moreSize > 0) {
            builder.addParams("more_size", moreSize);
        }
        return execute(builder.toWork(), callback != null);
    }

    //return Scrap[]
    public static Nc2ApiResponse<Scrap[]> getScrapList(long previousScrapId, int moreSize) {
        // Scrap list paging starts from scrap ids, not article ids.
        return getScrapList(previousScrapId, moreSize, null);
    }

    public static Nc2ApiResponse<Scrap[]> getScrapList(long previousScrapId, int moreSize, Nc2ApiCallback<Scrap[]> callback) {
        return getScrapList(null, previousScrapId, moreSize, callback);
    }

    /**
     * Lists the current user's scraps as Scrap items; unlike the article lists the alias can be
     * overridden and there is no game-user filter.
     */
    public static Nc2ApiResponse<Scrap[]> getScrapList(String serviceAlias, long previousScrapId, int moreSize, Nc2ApiCallback<Scrap[]> callback) {
        Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.UserMyScrapAll);
        builder.setCallBack(new NeNetworkCallBack() {
            @Override
            public void onResult(NeNetworkResponse response) {
                if (callback != null) {
                    callback.onResult(Nc2ApiResponse.createFrom(response));
                }
            }
        });
        builder.addParams("service_alias", TextUtils.isEmpty(serviceAlias) ? CommunityBoard.getAppIdOrServiceAlias() : serviceAlias);
        // previousScrapId is normally the scrapId of the last item already loaded; 0 or below
        // omits it.
        if (previousScrapId > 0) {
            builder.addParams("previous_scrap_id", previousScrapId);
        }
        if (moreSize > 0) {
            builder.addParams("more_size", moreSize);
        }
        return execute(builder.toWork(), callback != null);
    }

    /**
     * Both filter and callback are null here.
     */
    public static Nc2ApiResponse<ArticleCount> getCommentedCount() {
        return getCommentedCount(null, null);
    }

    public static Nc2ApiResponse<ArticleCount> getCommentedCount(Nc2ApiCallback<ArticleCount> callback) {
        return getCommentedCount(null, callback);
    }

    public static Nc2ApiResponse<ArticleCount> getCommentedCount(Nc2Article.GameUser gameUser) {
        return getCommentedCount(gameUser, null);
    }

    /**
     * Counts the current user's commented articles, narrowed to one game character when gameUser
     * is given.
     */
    public static Nc2ApiResponse<ArticleCount> getCommentedCount(Nc2Article.GameUser gameUser, Nc2ApiCallback<ArticleCount> callback) {
        Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.UserMyCommentedArticleCount);
        builder.setCallBack(new NeNetworkCallBack() {
            @Override
            public void onResult(NeNetworkResponse response) {
                if (callback != null) {
                    callback.onResult(Nc2ApiResponse.createFrom(response));
                }
            }
        });
        builder.addParams("service_alias", CommunityBoard.getAppIdOrServiceAlias());
        if (gameUser != null) {
            builder.addParams("game_user_uid", gameUser.gameUserUid);
            builder.addParams("game_server_id", gameUser.gameServerId);
            builder.addParams("game_character_id", gameUser.gameCharacterId);
        }
        return execute(builder.toWork(), callback != null);
    }


    /**
     * Asks whether the given article may be scrapped; the answer comes back as a Boolean.
     */
    public static Nc2ApiResponse<Boolean> isScrapable(long articleId) {
        return isScrapable(articleId, null);
    }

    public static Nc2ApiResponse<Boolean> isScrapable(long articleId, Nc2ApiCallback<Boolean> callback) {
        return isScrapable(null, articleId, callback);
    }

    /**
     * Sends Api.ScrapIsAble with the resolved alias and article_id.
     */
    public static Nc2ApiResponse<Boolean> isScrapable(String serviceAlias, long articleId, Nc2ApiCallback<Boolean> callback) {
        return execute(Nc2Api.makeWork(Api.ScrapIsAble, callback, "service_alias", TextUtils.isEmpty(serviceAlias) ? CommunityBoard.getAppIdOrServiceAlias() : serviceAlias, "article_id", articleId), callback != null);
    }

    /**
     * Counts the current user's authored articles, with no game filter.
     */
    public static Nc2ApiResponse<ArticleCount> getArticleCount() {
        return getArticleCount(null, null);
    }

    public static Nc2ApiResponse<ArticleCount> getArticleCount(Nc2ApiCallback<ArticleCount> callback) {
        return getArticleCount(null, callback);
    }

    public static Nc2ApiResponse<ArticleCount> getArticleCount(Nc2Article.GameUser gameUser) {
        return getArticleCount(gameUser, null);
    }

    /**
     * Sends Api.UserMyArticleCount; the reply fills ArticleCount's totals.
     */
    public static Nc2ApiResponse<ArticleCount> getArticleCount(Nc2Article.GameUser gameUser, Nc2ApiCallback<ArticleCount> callback) {
        Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.UserMyArticleCount);
        builder.setCallBack(new NeNetworkCallBack() {
            @Override
            public void onResult(NeNetworkResponse response) {
                if (callback != null) {
                    callback.onResult(Nc2ApiResponse.createFrom(response));
                }
            }
        });
        builder.addParams("service_alias", CommunityBoard.getAppIdOrServiceAlias());
        if (gameUser != null) {
            builder.addParams("game_user_uid", gameUser.gameUserUid);
            builder.addParams("game_server_id", gameUser.gameServerId);
            builder.addParams("game_character_id", gameUser.gameCharacterId);
        }
        return execute(builder.toWork(), callback != null);
    }

    /**
     * Checks the current user's ban state under the app-wide alias, with no callback.
     */
    public static Nc2ApiResponse<Boolean> isBan() {
        return isBan(null, null);
    }

    /**
     * Sends Api.UserIsBan with only the resolved service_alias.
     */
    public static Nc2ApiResponse<Boolean> isBan(String serviceAlias, Nc2ApiCallback<Boolean> callback) {
        return execute(Nc2Api.makeWork(Api.UserIsBan, callback, "service_alias", TextUtils.isEmpty(serviceAlias) ? CommunityBoard.getAppIdOrServiceAlias() : serviceAlias), callback != null);
    }


    /**
     * Builds no request; the URL comes wholly from RuntimeEnvironment.getProfileUrl.
     */
    public static String profileImageUrl(String userID) {
        return RuntimeEnvironment.getProfileUrl(userID);
    }

    /**
     * Assembles a game profile image URL from host, app group, uid, server and character. For
     * example app group "abc", uid "u1", server 3 and character "c9" give host +
     * "game_profile_images/abc/u1?gameServerKey=3&charKey=c9&imageSize=large".
     */
    public static String gameProfileImageUrl(String gameUserUid, int gameServerId, String gameCharacterId) {
        if (!TextUtils.isEmpty(RuntimeEnvironment.PROFILE_IMAGE_HOST_URL)
                && !TextUtils.isEmpty(RuntimeEnvironment.APP_GROUP_CODE)) {
            // The temporary GameUser only groups the arguments; nothing outside this method sees
            // it.
            Nc2Article.GameUser user = new Nc2Article.GameUser();
            user.gameUserUid = gameUserUid;
            user.gameServerId = gameServerId;
            user.gameCharacterId = gameCharacterId;

            // 이 앱 그룹들은 유저 uid 대신 공용 "images" 경로를 사용함
            boolean isLmsOrL2m = RuntimeEnvironment.APP_GROUP_CODE.startsWith("lms") || RuntimeEnvironment.APP_GROUP_CODE.startsWith("l2m")
                    || RuntimeEnvironment.APP_GROUP_CODE.startsWith("tricksterm");
            // The host value is joined directly to "game_profile_images/", so any separator
            // between them has to come from the host setting.
            StringBuilder url = new StringBuilder(RuntimeEnvironment.PROFILE_IMAGE_HOST_URL);
            url.append("game_profile_images/");
            url.append(RuntimeEnvironment.APP_GROUP_CODE);
            url.append("/");
            // Groups matched by prefix above get the fixed "images" segment, and the uid argument
            // is then unused.
            url.append(isLmsOrL2m ? "images" : user.gameUserUid);
            // A server id of 0 or below is omitted, so with server 0 and an empty character the
            // result is host + "game_profile_images/abc/u1?imageSize=large".
            if (user.gameServerId > 0) {
                url.append("?gameServerKey=");
                url.append(String.valueOf(user.gameServerId));
            }
            if (!TextUtils.isEmpty(user.gameCharacterId)) {
                // Searching for "?" picks the separator, so whichever parameter comes first opens
                // the query and later ones use "&".
                url.append(url.indexOf("?") < 0 ? "?charKey=" : "&charKey=");
                url.append(user.gameCharacterId);
            }
            // imageSize=large is always appended last, whichever optional keys were added.
            url.append(url.indexOf("?") < 0 ? "?imageSize=large" : "&imageSize=large");
            return url.toString();
        } else {
            // Returns null without building anything when the host or the app group code is empty.
            return null;
        }
    }

    /**
     * Totals returned by the count calls, such as getArticleCount, getCommentedCount and
     * getScrapCount.
     */
    public static class ArticleCount {

        public int totalCount;
        public int totalReplyCount;

        @Override
        public String toString() {
            return "ArticleCount{" +
                    "totalCount=" + totalCount +
                    ", totalReplyCount=" + totalReplyCount +
                    '}';
        }
    }

    /**
     * Report limit and the number of reports already made, as returned by todayReportedCount.
     */
    public static class ReportInfo {

        public int reportLimit;
        public int reportCount;

        /**
         * Uses the app-wide alias and no callback.
         */
        public static Nc2ApiResponse<ReportInfo> todayReportedCount() {
            return todayReportedCount(null);
        }

        public static Nc2ApiResponse<ReportInfo> todayReportedCount(Nc2ApiCallback<ReportInfo> callback) {
            return todayReportedCount(null, callback);
        }

        // ServiceAlias를 직접 지정할 수 있으며, 비어 있으면 기본값을 사용함.
        public static Nc2ApiResponse<ReportInfo> todayReportedCount(String serviceAlias, Nc2ApiCallback<ReportInfo> callback) {
            // Sends Api.UserReportCount with only the resolved service_alias.
            return execute(Nc2Api.makeWork(Api.UserReportCount, callback,
                    "service_alias", TextUtils.isEmpty(serviceAlias) ? CommunityBoard.getAppIdOrServiceAlias() : serviceAlias), callback != null);
        }
    }

    /**
     * One entry of getScrapList: its id, the board and article it points at, its writer and the
     * saved target URL.
     */
    public static class Scrap {
        public long scrapId;
        public Nc2Board board;
        public Nc2Article article;
        public Nc2Article.Writer user;
        public String targetUrl;

        @Override
        public String toString() {
            // board is not printed here, though every other field is.
            return "Scrap{" +
                    "scrapId=" + scrapId +
                    ", article=" + article +
                    ", user=" + user +
                    ", targetUrl='" + targetUrl + '\'' +
                    '}';
        }
    }

    /**
     * Prints every profile field, and the linked accounts through their own toString methods.
     */
    @Override
    public String toString() {
        return "Nc2User{" +
                "userId='" + userId + '\'' +
                ", userCenter='" + userCenter + '\'' +
                ", userName='" + userName + '\'' +
                ", portalName='" + portalName + '\'' +
                ", loginName='" + loginName + '\'' +
                ", userStatus='" + userStatus + '\'' +
                ", created='" + created + '\'' +
                ", isLoginNameValidated='" + isLoginNameValidated + '\'' +
                ", externalAccounts=" + Arrays.toString(externalAccounts) +
                '}';
    }
}
