/*
 * Wraps game-data lookups (server lists, characters, guilds and guild members) as static helpers.
 * Each helper builds a network work item, attaches request parameters and hands it to the
 * inherited execute method. Every request sends a game_code taken from
 * RuntimeEnvironment.GAMEDATA_GAME_KEY, unless the call accepts a caller-supplied game key and
 * that key is non-empty, in which case checkLms normalizes it first. Each operation has an
 * overload without a callback that passes null, and execute is told whether a callback was
 * supplied. Server.getAll also stores the raw response text of successful calls in a static map
 * that all callers share.
 */
package com.sybenex.sdk.community.board.api;

import android.text.TextUtils;

import com.sybenex.sdk.community.board.api.ne.Api;
import com.sybenex.sdk.community.board.ne.api.NeWork;
import com.sybenex.sdk.community.board.api.ne.Nc2NeApi;
import com.sybenex.sdk.community.board.ne.api.NeNetworkCallBack;
import com.sybenex.sdk.community.board.ne.api.NeNetworkResponse;

import java.util.HashMap;
import java.util.Map;

public class Nc2CommonGameData extends Nc2Api {
    /**
     * Maps the key "lineagem" to "lms" and returns every other key unchanged, including null,
     * empty and "l2m"; e.g. "lineagem" becomes "lms" while "aion" stays "aion".
     */
    private static String checkLms(String gameKey) {
        if (TextUtils.isEmpty(gameKey)) {
            return gameKey;
        }
        if( "lineagem".equals(gameKey) ) {
            return "lms";
        }else if( "l2m".equals(gameKey) ){
            return "l2m";
        }

        return gameKey;
    }

    public static class Server {
        /**
         * Shared by every caller and keyed by the normalized game key passed to getAll; each value
         * is an unparsed response body. It is public and static, so any code can read or replace
         * entries.
         */
        public static Map<String, String> cache = new HashMap();
        public String serverId;
        public String serverName;

        public static Nc2ApiResponse<Server[]> getAll(Nc2ApiCallback<Server[]> nc2ApiCallback) {
            return getAll(null, nc2ApiCallback);
        }

        /**
         * The method returns whatever execute yields; both caching and callback delivery happen
         * inside the NeNetworkCallBack installed below.
         */
        public static Nc2ApiResponse<Server[]> getAll(final String gameKey, final Nc2ApiCallback<Server[]> nc2ApiCallback) {
            Nc2NeApi.Builder builder;
            final String finalGameKey = checkLms(gameKey);
            // There are two request shapes. With no GAMEDATA_SERVER configured, the game code is
            // sent to GameDataServerAll. Otherwise the configured server value is sent as the url
            // parameter of GameDataNewServerAll, and no game code is sent at all.
            if (TextUtils.isEmpty(RuntimeEnvironment.GAMEDATA_SERVER)) {
                builder = new Nc2NeApi.Builder(Api.GameDataServerAll);
                // A null or empty key falls back to the configured default game key.
                builder.addParams("game_code", TextUtils.isEmpty(finalGameKey) ? RuntimeEnvironment.GAMEDATA_GAME_KEY : finalGameKey);
            } else {
                builder = new Nc2NeApi.Builder(Api.GameDataNewServerAll);
                builder.addParams("url", RuntimeEnvironment.GAMEDATA_SERVER);
            }
            builder.setCallBack(new NeNetworkCallBack() {
                public void onResult(NeNetworkResponse neNetworkResponse) {
                    if (neNetworkResponse.isSuccess()) {
                        // Only successful responses are cached. The key is finalGameKey itself, so
                        // a call made without a game key stores its body under null rather than
                        // under GAMEDATA_GAME_KEY, and a later call with the same key overwrites
                        // the entry.
                        Server.cache.put(finalGameKey, neNetworkResponse.getResponse().responseText());
                    }
                    // The cache is updated before the caller's callback runs, so the callback can
                    // already read the new entry.
                    if (nc2ApiCallback != null) {
                        nc2ApiCallback.onResult(Nc2ApiResponse.createFrom(neNetworkResponse));
                    }
                }
            });
            // The flag only tells execute whether a callback exists.
            return execute(builder.toWork(), nc2ApiCallback != null);
        }

        public static Map<String, String> getCache() {
            return cache;
        }

        public String toString() {
            return "Server{serverId='" + this.serverId + "', serverName='" + this.serverName + "'}";
        }

        /**
         * The null argument resolves to the single-argument callback overload, so this fetches
         * with the default game key and no callback.
         */
        public static Nc2ApiResponse<Server[]> getAll() {
            return getAll(null);
        }
    }

    public static class Character {
        public String accountId;
        public String characterId;
        public String characterName;
        public String rank;
        public String serverId;
        public String serverName;

        public static Nc2ApiResponse<Character> getByCharacterId(int serverId, String characterId, Nc2ApiCallback<Character> callback) {
            // makeWork receives alternating parameter names and values. game_code is always the
            // configured default here, with no per-call game key override.
            NeWork work = makeWork(Api.GameDataCharacterById, callback,
                    "game_code", RuntimeEnvironment.GAMEDATA_GAME_KEY,
                    "server_id", serverId,
                    "character_id", characterId );
            return execute(work, callback!=null);
        }

        public static Nc2ApiResponse<Character> getByCharacterName(int serverId, String characterName, Nc2ApiCallback<Character> callback) {
            NeWork work = makeWork(Api.GameDataCharacterByName, callback,
                    "game_code", RuntimeEnvironment.GAMEDATA_GAME_KEY,
                    "server_id", serverId,
                    "character_name", characterName );
            return execute( work, callback!=null);
        }

        public String toString() {
            return "Character{accountId='" + accountId + "'characterId='" + this.characterId + "', characterName='" + this.characterName + "', rank='" + this.rank + "'serverId='" + this.serverId + "', serverName='" + this.serverName + "'}";
        }

        public static Nc2ApiResponse<Character> getByCharacterId(int serverId, String characterId) {
            return getByCharacterId(serverId, characterId, null );
        }

        public static Nc2ApiResponse<Character> getByCharacterName(int serverId, String characterName) {
            return getByCharacterName(serverId, characterName, null);
        }
    }

    public static class Guild {
        public String guildId;
        public String guildName;
        public String serverId;
        public String serverName;

        /**
         * Unlike getByGuildId, this lookup takes no game key and always sends the configured
         * default.
         */
        public static Nc2ApiResponse<Guild> getByCharacterId(int serverId, String characterId, Nc2ApiCallback<Guild> callback) {
            NeWork work = makeWork(Api.GameDataGuildByCharacterId, callback,
                    "game_code", RuntimeEnvironment.GAMEDATA_GAME_KEY,
                    "character_id", characterId,
                    "server_id", serverId);
            return execute( work, callback != null );
        }

        public static Nc2ApiResponse<Guild> getByGuildId(int serverId, String guildId, Nc2ApiCallback<Guild> callback) {
            return getByGuildId(null, serverId, guildId, callback);
        }

        public static Nc2ApiResponse<Guild> getByGuildId(String gameKey, int serverId, String guildId, Nc2ApiCallback<Guild> callback) {
            // The key is normalized before the empty check, so "lineagem" is sent as "lms", while
            // null or empty falls back to GAMEDATA_GAME_KEY.
            gameKey = checkLms(gameKey);
            NeWork work = makeWork(Api.GameDataGuildByGuildId, callback,
                    "game_code", TextUtils.isEmpty(gameKey)?RuntimeEnvironment.GAMEDATA_GAME_KEY:gameKey,
                    "server_id", serverId,
                    "guild_id", guildId );
            return execute( work, callback != null );
        }

        public String toString() {
            return "Guild{guildId='" + this.guildId + "', guildName='" + this.guildName + "'serverId='" + this.serverId + "', serverName='" + this.serverName + "'}";
        }

        public static Nc2ApiResponse<Guild> getByCharacterId(int serverId, String characterId) {
            return getByCharacterId(serverId, characterId, null);
        }

        public static Nc2ApiResponse<Guild> getByGuildId(int serverId, String guildId) {
            return getByGuildId(serverId, guildId, null );
        }
    }

    public static class Member {
        public String characterId;
        public String characterName;
        public String rank;
        public String serverId;
        public String serverName;

        public static Nc2ApiResponse<Member> get(int serverId, String guildId, String characterId, Nc2ApiCallback<Member> callback) {
            // Builds the request by hand instead of through makeWork. The callback is wrapped so
            // that a null callback simply drops the response.
            Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.GameDataGuildMember);
            builder.setCallBack(new NeNetworkCallBack() {
                public void onResult(NeNetworkResponse neNetworkResponse) {
                    if (callback != null) {
                        callback.onResult(Nc2ApiResponse.createFrom(neNetworkResponse));
                    }
                }
            });
            builder.addParams("game_code", RuntimeEnvironment.GAMEDATA_GAME_KEY);
            builder.addParams("guild_id", guildId);
            builder.addParams("character_id", characterId);
            builder.addParams("server_id", serverId);
            return execute( builder.toWork(), callback != null );
        }

        public static Nc2ApiResponse<Member[]> getAll(int serverId, String guildId, int page, int size, Nc2ApiCallback<Member[]> callback) {
            Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.GameDataGuildMemberAll);
            builder.setCallBack(new NeNetworkCallBack() {
                public void onResult(NeNetworkResponse neNetworkResponse) {
                    if (callback != null) {
                        callback.onResult(Nc2ApiResponse.createFrom(neNetworkResponse));
                    }
                }
            });
            builder.addParams("game_code", RuntimeEnvironment.GAMEDATA_GAME_KEY);
            builder.addParams("guild_id", guildId);
            builder.addParams("server_id", serverId);
            // page and size are sent only when they are positive, so 0 or a negative value omits
            // that parameter; e.g. page 2 with size 0 sends page=2 and no size.
            if (page > 0) {
                builder.addParams("page", page);
            }
            if (size > 0) {
                builder.addParams("size", size);
            }
            return execute( builder.toWork(), callback != null );
        }

        public String toString() {
            return "Member{characterId='" + this.characterId + "', characterName='" + this.characterName + "', rank='" + this.rank + "'serverId='" + this.serverId + "', serverName='" + this.serverName + "'}";
        }

        public static Nc2ApiResponse<Member> get(int serverId, String guildId, String characterId) {
            return get(serverId, guildId, characterId, null);
        }

        /**
         * Overload without a callback; null is passed through, so execute is told no callback
         * exists.
         */
        public static Nc2ApiResponse<Member[]> getAll(int serverId, String guildId, int page, int size) {
            return getAll(serverId, guildId, page, size, null);
        }
    }
}
