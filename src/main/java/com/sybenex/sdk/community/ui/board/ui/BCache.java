/*
 * Keeps process-wide caches in enum constants, each holding an untyped object. BOARD maps board
 * alias to Nc2Board and SERVER maps numeric server id to a game data server; buildCache fills both
 * from asynchronous network requests. Readers such as the article list cast the cache directly, so
 * BOARD must be built before a board view opens. clearCache and clear empty map caches in place,
 * and hasCache reports whether a cache holds anything.
 */
package com.sybenex.sdk.community.ui.board.ui;

import android.text.TextUtils;

import com.sybenex.sdk.community.board.api.BSession;
import com.sybenex.sdk.community.board.api.Nc2Board;
import com.sybenex.sdk.community.board.api.Nc2CommonGameData;
import com.sybenex.sdk.community.board.api.RuntimeEnvironment;
import com.sybenex.sdk.community.board.api.ne.Api;
import com.sybenex.sdk.community.board.api.ne.Nc2NeApi;
import com.sybenex.sdk.community.board.ne.Ne;
import com.sybenex.sdk.community.board.ne.api.NeNetworkCallBack;
import com.sybenex.sdk.community.board.ne.api.NeNetworkResponse;
import com.sybenex.sdk.community.ui.CommunityUI;
import com.sybenex.sdk.community.utils.CLog;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class BCache {

    public interface OnCompletedBuildCache {
        void onCompletedBuildCache(boolean success);
    }

    /**
     * Each constant's cache field is public and shared by every caller; BOARD and SERVER start
     * null, and PROFILE_IMAGE_SIGNATURE starts as the Integer 0.
     */
    public enum CacheType {
        BOARD,
        SERVER,
        PROFILE_IMAGE_SIGNATURE(0);

        public Object cache;

        CacheType() {
        }

        CacheType(Object cache) {
            this.cache = cache;
        }

        /**
         * Unchecked cast: classOfT only fixes the return type and is never checked, so a wrong
         * class fails later at the caller.
         */
        public <T> T cache(Class<T> classOfT) {
            return (T) cache;
        }

        /**
         * Only Map caches are emptied, and in place; other values, such as
         * PROFILE_IMAGE_SIGNATURE's number, stay as they are.
         */
        public void clear() {
            if (cache == null) {
                return;
            }
            if (cache instanceof Map) {
                ((Map) cache).clear();
            }
        }
    }

    private static void clearAll() {
        for (CacheType type : CacheType.values()) {
            type.clear();
        }
    }

    /**
     * Null clears every type; PROFILE_IMAGE_SIGNATURE has no case, so passing it does nothing.
     */
    public static void clearCache(CacheType type) {
        if (type == null) {
            clearAll();
            return;
        }

        switch (type) {
            case BOARD:
                BCache.CacheType.BOARD.clear();
                break;
            case SERVER:
                BCache.CacheType.SERVER.clear();
                break;
        }
    }

    public static void buildCache(CacheType cacheType) {
        buildCache(cacheType, null);
    }

    /**
     * Only null, empty containers and empty strings count as missing, so PROFILE_IMAGE_SIGNATURE's
     * non-null 0 reports true.
     */
    public static boolean hasCache(CacheType type) {
        if (type.cache == null) {
            return false;
        }

        // A Map is neither a Set nor a Collection, so it is checked on its own.
        if (type.cache instanceof Map) {
            return !((Map) type.cache).isEmpty();
        } else if (type.cache instanceof Set) {
            return !((Set) type.cache).isEmpty();
        } else if (type.cache instanceof Collection) {
            return !((Collection) type.cache).isEmpty();
        } else if (type.cache instanceof String) {
            return !TextUtils.isEmpty((String) type.cache);
        } else {
            return type.cache != null;
        }
    }

    public static void buildCache(CacheType cacheType, final OnCompletedBuildCache onCompletedBuildCache) {
        Nc2NeApi.Builder builder;
        switch (cacheType) {
            case BOARD:
                builder = new Nc2NeApi.Builder(Api.BoardAll);
                builder.setCallBack(new NeNetworkCallBack<Nc2Board[]>() {
                    @Override
                    public void onResult(NeNetworkResponse<Nc2Board[]> result) {
                        if (result.isSuccess()) {
                            // Boards are merged into the existing map by alias, so a rebuild
                            // replaces entries with the same alias but keeps boards the new reply
                            // omits. The map is created only when the reply holds at least one
                            // board.
                            for (Nc2Board pair : result.getResult()) {
                                if (CacheType.BOARD.cache == null) {
                                    CacheType.BOARD.cache = new HashMap<String, Nc2Board>();
                                }
                                ((Map<String, Nc2Board>) (CacheType.BOARD.cache)).put(pair.aliasName, pair);
                            }
                        }
                        if (onCompletedBuildCache != null) {
                            onCompletedBuildCache.onCompletedBuildCache(result.isSuccess());
                        }
                    }
                });
                builder.addParams("service_alias", CommunityUI.serviceAlias());
                Ne.Companion.get().postWorkAsync(builder.toWork());
                break;
            case SERVER:
                // Without a configured game data server URL, servers are requested by game key
                // from one API; otherwise the URL is passed to the other API.
                if (TextUtils.isEmpty(RuntimeEnvironment.GAMEDATA_SERVER)) {
                    builder = new Nc2NeApi.Builder(Api.GameDataServerAll);
                    builder.addParams("game_code", RuntimeEnvironment.GAMEDATA_GAME_KEY);
                } else {
                    builder = new Nc2NeApi.Builder(Api.GameDataNewServerAll);
                    builder.addParams("url", RuntimeEnvironment.GAMEDATA_SERVER);
                }
                // onCompletedBuildCache is called on failure too.
                builder.setCallBack(new NeNetworkCallBack<Nc2CommonGameData.Server[]>() {
                    @Override
                    public void onResult(NeNetworkResponse<Nc2CommonGameData.Server[]> result) {
                        if (result.isSuccess()) {
                            // Unlike BOARD, a successful reply replaces the whole map, so servers
                            // missing from it disappear.
                            CacheType.SERVER.cache = new HashMap<Integer, Nc2CommonGameData.Server>();
                            for (Nc2CommonGameData.Server server : result.getResult()) {
                                (((HashMap<Integer, Nc2CommonGameData.Server>) CacheType.SERVER.cache)).put(Integer.parseInt(server.serverId), server);
                            }

                            // 마스터 정보에 서버 이름을 갱신
                            if (BSession.hasGameData()) {
                                try {
                                    // If no server matches the session's id, get returns null and
                                    // the dereference throws; the catch logs it and the name stays
                                    // unchanged.
                                    BSession.get().getGameInfo().setServerName(((HashMap<Integer, Nc2CommonGameData.Server>) CacheType.SERVER.cache).get(BSession.get().getGameInfo().serverId).serverName);
                                } catch (Exception e) {
                                    CLog.e(e);
                                }
                            }
                        }
                        if (onCompletedBuildCache != null) {
                            onCompletedBuildCache.onCompletedBuildCache(result.isSuccess());
                        }
                    }
                });
                Ne.Companion.get().postWorkAsync(builder.toWork());
                break;
            // Nothing is fetched and the callback is never invoked for this type.
            case PROFILE_IMAGE_SIGNATURE:
                break;
        }
    }
}
