/*
 * Holds one community board's settings as parsed from the server, along with a static
 * alias-to-board cache that later lookups read. Loading goes through getAll. Its network callback
 * first stores each returned board in the cache and records the guild and guild notice boards by
 * boardType, then passes the response on. get, getCache and the guild getters read that cache and,
 * on a miss, start a background load, so they can return null or an empty list until it finishes.
 * WritableBoard chains a permission request and a category request to list the boards the user may
 * post on, and Permission wraps the board permission endpoints.
 */
package com.sybenex.sdk.community.board.api;

import android.text.TextUtils;

import com.sybenex.sdk.community.board.BConstants;
import com.sybenex.sdk.community.board.CommunityBoard;
import com.sybenex.sdk.community.board.api.ne.Api;
import com.sybenex.sdk.community.board.api.ne.Nc2NeApi;
import com.sybenex.sdk.community.board.api.ne.Nc2NeApiWork;
import com.sybenex.sdk.community.board.api.ne.Nc2NeRequest;
import com.sybenex.sdk.community.board.ne.Ne;
import com.sybenex.sdk.community.board.ne.api.NeNetworkCallBack;
import com.sybenex.sdk.community.board.ne.api.NeNetworkResponse;
import com.sybenex.sdk.community.board.ne.api.NeWork;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Android SDK 2 NEW Board API
 */

public class Nc2Board extends Nc2Api {

    /**
     * Keyed by aliasName, so a later board with the same alias replaces the earlier one. setCache
     * can make it null, after which get returns null, hasCache returns false, getCache returns an
     * empty list, and keepCache stores nothing while still updating the guild boards.
     */
    static Map<String, Nc2Board> boardCache = new HashMap<>();
    public int boardId;
    public int boardType;
    public String boardName;
    public String aliasName;
    public String dataSourceName;
    public Nc2Category rootCategory;
    public int rootCategoryId;

    public boolean boardActivated;
    public boolean replyActivated;
    public boolean commentActivated;
    public boolean articleActivated;
    public boolean goodBadActivated;
    public boolean reportActivated;
    public boolean rssActivated;

    public int rssFeedSize;
    public String urlPath;
    public String statusCode;
    public String[] grantedAuthorities;

    public BoardProperties boardProperties;
    public class BoardProperties {
        public boolean articleListActivated;

        public boolean isVote;
        public boolean allBoardExposure;
        public boolean notExposeToFront;
        public boolean scrapActivated;

        public String socialProvider;
        public String commentWritableGroupRank;
        public String articleWritableGroupRank;
        public String bannedWordsActivated;
        public String xssDefendActivated;
    }

    /**
     * True only when the board is activated and some authority contains the substring
     * ARTICLE_WRITE, so an entry such as ROLE_ARTICLE_WRITE also counts. A null authority array or
     * an inactive board gives false.
     */
    public boolean isWriteEnable() {
        if(boardActivated && grantedAuthorities != null) {
            for(String ga : grantedAuthorities) {
                if(ga.contains("ARTICLE_WRITE")) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Returns a cached board at once. On a miss it starts an asynchronous getAll with a do-nothing
     * callback and returns null without waiting, so the board only appears on a later call after
     * keepCache has run. That load always uses the app's own service alias, not the argument.
     */
    public static Nc2Board get(String aliasName) {
        if(boardCache == null) {
            return null;
        }

        Nc2Board app = boardCache.get(aliasName);
        if(app != null) {
            return app;
        }

        Nc2Board.getAll(new Nc2ApiCallback<Nc2Board[]>() {
            @Override
            public void onResult(Nc2ApiResponse<Nc2Board[]> res) {
                // keep cache
            }
        });

        return null;

    }

    public static boolean hasCache() {
		if(boardCache == null) {
			return false;
		}

		return ! boardCache.isEmpty();
	}

    public static void setCache(Map<String, Nc2Board> cache) {
        boardCache = cache;
    }

	/**
	 * Copies the cache values into a new list in HashMap order, which is unspecified. When the
	 * cache is empty, get("") starts a background load, so the first call normally returns an
	 * empty list and later calls see the boards.
	 */
	public static List<Nc2Board> getCache() {

		if(boardCache == null) {
			return new ArrayList<>();
		}

		if(boardCache.size() == 0) {
			Nc2Board.get("");
		}

		return new ArrayList<>(boardCache.values());
	}

    /**
     * Does nothing unless the response succeeded. When several boards share the GROUP_BOARD or
     * GROUP_NOTICE_BOARD type, the last one in the response is the one kept in the static field.
     */
    private static void keepCache(NeNetworkResponse<Nc2Board[]> res) {
        if(res.isSuccess()) {
            for(Nc2Board app : res.getResult()) {
                if(boardCache != null) {
                    boardCache.put(app.aliasName, app);
                }
                if(app.boardType == BConstants.BoardType.GROUP_BOARD) { // GUILD
                    guildBoard = app;
                } else if(app.boardType == BConstants.BoardType.GROUP_NOTICE_BOARD) { // GUILD NOTICE
                    guildNoticeBoard = app;
                }
            }
        }
    }

    /**
     * Builds a community API work on the API gate for the given path segments.
     */
    public static <T> Nc2NeApiWork<T> request(Class clazz, NeNetworkCallBack<T> callBack, String api, String... paths) {
        // The fixed segments community and v1.0, then api, come before the extra paths, so api "x"
        // with paths "1" addresses the segments community, v1.0, x, 1 in that order under the API
        // gate URL.
        return new Nc2NeApiWork<>(new Nc2NeRequest.JBuilder(clazz).baseUrl(RuntimeEnvironment.APIGATE_URL)
                .paths("community", "v1.0", api).addPath(paths).callBack(callBack).build());
    }

    /**
     *	Loads information of all boards of current service application
     *	If receiver parameter is null, works synchronously.
     *  If you want Async function, should implement Nc2ApiCallback<Nc2Board[]>.
     * 	@param callback Receiver
     */
    public static Nc2ApiResponse<Nc2Board[]> getAll(Nc2ApiCallback<Nc2Board[]> callback) {
        // A null alias makes the two-argument overload fall back to the app's own service alias.
        return getAll(null, callback);
    }

    public static Nc2ApiResponse<Nc2Board[]> getAll() {
        return getAll(null);
    }

    /**
     *	Loads information of all boards of current service application
     *	If receiver parameter is null, works synchronously.
     *  If you want Async function, should implement Nc2ApiCallback<Nc2Board[]>.
     * 	@param aliasName Service Alias Name
     * 	@param callback Receiver
     */
    public static Nc2ApiResponse<Nc2Board[]> getAll(String aliasName, final Nc2ApiCallback<Nc2Board[]> callback) {
        // A null or empty aliasName is replaced by CommunityBoard.getAppIdOrServiceAlias() for the
        // service_alias parameter.
        NeWork work = new Nc2NeApi.Builder(Api.BoardAll)
                .addParams("service_alias", TextUtils.isEmpty(aliasName) ? CommunityBoard.getAppIdOrServiceAlias() : aliasName)
                .setCallBack(new NeNetworkCallBack(){
                    // The cache is updated before the caller's callback runs, so code inside that
                    // callback can already read boards through get or getCache.
                    @Override
                    public void onResult(NeNetworkResponse res) {
                        // keep cache
                        keepCache(res);

                        if(callback != null) {
                            callback.onResult(Nc2ApiResponse.createFrom(res));
                        }
                    }
                })
                .toWork();

        // A null callback selects the blocking postWork, and the wrapped response is returned.
        // Otherwise the work is queued with postWorkAsync, null is returned, and the result
        // arrives only through the callback.
        if(callback == null) {
            return Nc2ApiResponse.createFrom(Ne.Companion.get().postWork(work));
        } else {
            Ne.Companion.get().postWorkAsync(work);
            return null;
        }
    }

    /**
     * Follows the same rule as getAll: a null callback blocks and returns the response, while a
     * non-null one posts asynchronously and returns null. Unlike boards, the categories are not
     * cached.
     */
    public static Nc2ApiResponse<Nc2Category[]> getSearchCategories(Nc2ApiCallback<Nc2Category[]> callback) {
        NeWork work = Nc2Api.makeWork(Api.BoardSearchCategories, callback,
                "service_alias", CommunityBoard.getAppIdOrServiceAlias());

        if(callback == null) {
            return Nc2ApiResponse.createFrom(Ne.Companion.get().postWork(work));
        } else {
            Ne.Companion.get().postWorkAsync(work);
            return null;
        }

    }

    public static Nc2ApiResponse<Nc2Category[]> getSearchCategories() {
        return getSearchCategories(null);
    }

    // ---------------------------------------------------------------------------------------
    // Guild Board

    public static Nc2Board guildBoard;

    /**
     * Returns null until keepCache has stored a board whose boardType is GROUP_BOARD. While the
     * field is null, each call only starts another background load and does not wait for it.
     */
    public static Nc2Board getGuildBoard() {
        if(guildBoard == null) {
            Nc2Board.get("");
        }
        return guildBoard;
    }

    // ---------------------------------------------------------------------------------------
    // Guild Notice Board

    public static Nc2Board guildNoticeBoard;

    /**
     * Same pattern as getGuildBoard, for the GROUP_NOTICE_BOARD type.
     */
    public static Nc2Board getGuildNoticeBoard() {
        if(guildNoticeBoard == null) {
            Nc2Board.get("");
        }
        return guildNoticeBoard;
    }

    @Override
    public String toString() {
        return "Nc2Board{" +
                "boardId=" + boardId +
                ", boardType=" + boardType +
                ", boardName='" + boardName + '\'' +
                ", aliasName='" + aliasName + '\'' +
                ", dataSourceName='" + dataSourceName + '\'' +
                ", rootCategory=" + rootCategory +
                ", rootCategoryId=" + rootCategoryId +
                ", boardActivated=" + boardActivated +
                ", replyActivated=" + replyActivated +
                ", commentActivated=" + commentActivated +
                ", articleActivated=" + articleActivated +
                ", goodBadActivated=" + goodBadActivated +
                ", reportActivated=" + reportActivated +
                ", rssActivated=" + rssActivated +
                ", rssFeedSize=" + rssFeedSize +
                ", urlPath='" + urlPath + '\'' +
                ", statusCode='" + statusCode + '\'' +
                ", grantedAuthorities=" + Arrays.toString(grantedAuthorities) +
                '}';
    }

    /**
     * Pairs a writable board with its category entry. byBoard stays null when the board has no
     * categories, and the single-argument constructor also leaves it null.
     */
    public static class WritableBoard {
        public Nc2Board nc2Board;
        public Nc2Category.MultipleBoardCategories byBoard;

        public WritableBoard(Nc2Board nc2Board, Nc2Category.MultipleBoardCategories byBoard) {
            this.nc2Board = nc2Board;
            this.byBoard = byBoard;
        }

        public WritableBoard(Nc2Board nc2Board) {
            this.nc2Board = nc2Board;
        }

        /**
         * Runs getAllSync on a new thread, so the callback is invoked on that thread, not the
         * caller's. The list may be null when the permission or category request fails.
         */
        public static void getAll(final BCallback<List<WritableBoard>> callback) {
            new Thread(new Runnable(){
                @Override
                public void run() {
                    List<WritableBoard> writableBoards = getAllSync();
                    if(callback != null) {
                        callback.onResult(new BResponse<>(writableBoards));
                    }
                }
            }).start();
        }

        /**
         * Blocking: makes two requests in a row, first permissions and then categories for the
         * writable boards. Returns null if either request fails. List order follows the
         * category response.
         */
        public static List<WritableBoard> getAllSync() {
            List<WritableBoard> list = new ArrayList();

            Nc2ApiResponse<Nc2Board[]> res;
            Nc2ApiResponse<Nc2Category.MultipleBoardCategories[]> boardCategories;

            Map<String, Nc2Board> mapWritable = new HashMap();

            // check permission
            res = Nc2Board.Permission.getAll();
            if(res.isSuccess()) {
                List<String> writableAliases = new ArrayList();
                // Only boards passing isWriteEnable are kept, both in the alias map used for the
                // lookup below and in the alias list sent to the category request.
                for(Nc2Board board : res.result) {
                    if(board.isWriteEnable()) {
                        mapWritable.put(board.aliasName, board);
                        writableAliases.add(board.aliasName);
                    }
                }

                // The category request is made even when no board turned out to be writable.
                boardCategories = Nc2Category.MultipleBoardCategories.getAll(writableAliases);
                if(boardCategories == null || boardCategories.result == null) {
                    return null;
                }
                for(Nc2Category.MultipleBoardCategories byBoard : boardCategories.result) {
                    // cBoard is null if the category response carries an alias that was not in the
                    // writable set.
                    Nc2Board cBoard = mapWritable.get(byBoard.boardAlias);

                    // check board has category
                    if(byBoard.categories != null && byBoard.categories.length > 0) {
                        list.add(new WritableBoard(cBoard, byBoard));
                    } else {
                        list.add(new WritableBoard(cBoard, null));
                    }
                }

                return list;
            }

            return null;
        }

        @Override
        public String toString() {
            return "WritableBoard{" +
                    "nc2Board=" + nc2Board +
                    ", byBoard=" + byBoard +
                    '}';
        }
    }

    /**
     * Holds the permission result for a single board. The getAll methods instead parse an array of
     * Nc2Board, whose grantedAuthorities feed isWriteEnable.
     */
    public static class Permission {
        public String[] grantedAuthorities;
        public boolean commentWritable;
        public boolean articleWritable;
        public Nc2Board[] boards; // for get all

        public static Nc2ApiResponse<Nc2Board.Permission> get(String boardAlias) {
            return get(boardAlias, null);
        }

        public static Nc2ApiResponse<Nc2Board.Permission> get(String boardAlias, Nc2ApiCallback<Permission> callback) {
            return execute(makeWork(Api.BoardPermission, callback,
                    "service_alias", CommunityBoard.getAppIdOrServiceAlias(),
                    "board_alias", boardAlias
            ), callback != null);
        }

        public static Nc2ApiResponse<Nc2Board[]> getAll(Nc2ApiCallback<Nc2Board[]> callback) {
            return execute(makeWork(Api.BoardPermissionAll, callback,
                    "service_alias", CommunityBoard.getAppIdOrServiceAlias()
            ), callback != null);
        }

        public static Nc2ApiResponse<Nc2Board[]> getAll() {
            return getAll(null);
        }

        /**
         * A null or empty appId falls back to the app's own service alias, so this matches the
         * two-argument get in that case.
         */
        public static Nc2ApiResponse<Nc2Board.Permission> get(String appId, final String boardAlias, Nc2ApiCallback<Permission> callback) {
            return execute(makeWork(Api.BoardPermission, callback,
                    "service_alias", TextUtils.isEmpty(appId) ? CommunityBoard.getAppIdOrServiceAlias() : appId,
                    "board_alias", boardAlias
            ), callback != null);
        }

        @Override
        public String toString() {
            return "Permission{" +
                    "grantedAuthorities=" + Arrays.toString(grantedAuthorities) +
                    ", commentWritable=" + commentWritable +
                    ", articleWritable=" + articleWritable +
                    ", boards=" + Arrays.toString(boards) +
                    '}';
        }
    }

}
