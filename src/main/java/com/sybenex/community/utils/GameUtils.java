/*
 * Static helpers for a game community client. requestGameKeys fetches game info and writes it to
 * preferences, and loadCache parses a stored JSON string into a process-wide map of JSON objects
 * that getCachedValue reads by two keys. Server names go into another static map, keyed by string
 * hashes of a game code or service id plus a server id. Other helpers map race and grade numbers
 * to resources, build a Base64 JSON auth blob, and push the current character and guild into the
 * board session. Each lookup map lives in a static field and is created on first use.
 */
package com.sybenex.community.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sybenex.community.CommunityApp;
import com.sybenex.community.CommunitySession;
import com.sybenex.community.R;
import com.sybenex.community.callback.ChannelListener;
import com.sybenex.community.analytics.CommunityConstants;
import com.sybenex.community.data.Bns2ChannelInfo;
import com.sybenex.community.data.CharacterDetail;
import com.sybenex.community.data.CharacterInfo;
import com.sybenex.community.data.CharacterInfo2;
import com.sybenex.community.data.ClassKindData;
import com.sybenex.community.data.GameCodes;
import com.sybenex.community.data.L2mCharacter;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.data.lime.LimeChannel;
import com.sybenex.community.config.GameConstants;
import com.sybenex.community.config.GameCodeUtils;
import com.sybenex.community.prefs.AppPreferences;
import com.sybenex.sdk.community.board.api.BSession;
import com.sybenex.sdk.community.board.api.Nc2Article;
import com.sybenex.sdk.community.board.api.ne.Api;
import com.sybenex.sdk.community.board.api.ne.Nc2NeApi;
import com.sybenex.sdk.community.board.ne.Ne;
import com.sybenex.sdk.community.board.ne.api.NeNetworkCallBack;
import com.sybenex.sdk.community.board.ne.api.NeNetworkResponse;
import com.sybenex.sdk.community.utils.CLog;
import com.sybenex.sdk.community.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class GameUtils {
    private static final String TAG = "a0";

    private static HashMap<Integer, Integer> colorResMap;
    private static HashMap<Integer, Integer> labelResMap;

    /**
     * Stays null until a non-empty stored string has been parsed. Once set, it is never replaced,
     * so later preference writes are not seen while the process lives.
     */
    private static HashMap<String, com.google.gson.JsonObject> cachedGameData;

    /**
     * Leaves cachedGameData null when there is no context or the stored string is empty, so
     * getCachedDataFor tries again on its next call. The string must be a JSON object whose values
     * are objects; other JSON makes Gson throw, and that is not caught here.
     */
    private static void loadCache(Context context) {
        String cached = "";
        if (context != null) {
            cached = AppPreferences.getGameInfoKeys(context);
        }
        if (!TextUtils.isEmpty(cached)) {
            cachedGameData = new HashMap<>();
            cachedGameData.putAll((HashMap<? extends String, ? extends com.google.gson.JsonObject>) new com.google.gson.Gson().fromJson(cached,
                    new com.google.gson.reflect.TypeToken<HashMap<String, com.google.gson.JsonObject>>() {}.getType()));
        }
    }

    /**
     * A null player yields a GameUser whose fields keep their defaults, never null.
     */
    public static Nc2Article.GameUser toGameUser(UserProfile player) {
        Nc2Article.GameUser gameUser = new Nc2Article.GameUser();
        if (player != null) {
            gameUser.gameCharacterName = player.getName();
            gameUser.gameUserUid = player.getAccountId();
            gameUser.gameServerId = player.getServerId();
            gameUser.gameCharacterId = player.getCharacterId();
        }
        return gameUser;
    }

    /**
     * Returns null when keyName is empty, no cache is loaded, keyName has no entry, or the entry
     * lacks key. The middle two cases end in a NullPointerException that the catch swallows.
     */
    public static com.google.gson.JsonElement getCachedValue(String keyName, String key) {
        com.google.gson.JsonElement element = null;
        try {
            if (!TextUtils.isEmpty(keyName)) {
                element = getCachedData().get(keyName).get(key);
            }
        } catch (Exception e) {
            // a missing cache or entry yields null
        }
        return element;
    }

    @Nullable
    public static HashMap<String, com.google.gson.JsonObject> getCachedData() {
        return getCachedDataFor(CommunityApp.getInstance());
    }

    /**
     * Loads from preferences on the first call, and again on every later call until something has
     * been stored, so the result can still be null.
     */
    @Nullable
    public static HashMap<String, com.google.gson.JsonObject> getCachedDataFor(Context context) {
        if (cachedGameData == null) {
            loadCache(context.getApplicationContext());
        }
        return cachedGameData;
    }

    /**
     * A null or empty race gives an empty string; otherwise the race text is put into the emblem
     * URL template unchanged.
     */
    public static String getEmblemUrl(String race) {
        if (TextUtils.isEmpty(race)) {
            return "";
        }
        return String.format("https://cdn.example/MTalk/Aion/Resources/emblem/aion_race_emblem_%s.png",
                new Object[]{race});
    }

    public static String getBaseUrl() {
        return CommunityConstants.WebUrls.bnsRaceEmblemUrl;
    }

    /**
     * Only races 1 to 4 have an entry; any other value returns -1, so callers must check for -1
     * before using the result as a resource.
     */
    public static int getLabelRes(int race) {
        if (getLabelResMap().containsKey(race)) {
            return getLabelResMap().get(race);
        }
        return -1;
    }

    private static HashMap<Integer, Integer> getLabelResMap() {
        if (labelResMap == null) {
            labelResMap = new HashMap<Integer, Integer>(){{

                put(1, R.string.i7);
                put(2, R.string.k7);
                put(3, R.string.l7);
                put(4, R.string.j7);
            }};
        }
        return labelResMap;
    }

    private static HashMap<Integer, Integer> getColorResMap() {
        if (colorResMap == null) {
            colorResMap = new HashMap<Integer, Integer>(){{

                put(0, R.color.q3);
                put(1, R.color.o3);
                put(2, R.color.t3);
                put(3, R.color.u3);
                put(4, R.color.r3);
                put(5, R.color.p3);
                put(6, R.color.s3);
                put(32, R.color.s3);
                put(42, R.color.n3);
            }};
        }

        return colorResMap;
    }

    /**
     * Three tiers: grades at or below zero start at q3, positive grades start at n3, and any grade
     * present in the map overrides both. For example, 7 gives n3, 32 gives s3 and -1 gives q3.
     */
    @ColorRes
    public static int getGradeColorRes(int grade) {
        int colorId = R.color.q3;
        if (grade > 0) {
            colorId = R.color.n3;
        }
        if (getColorResMap().containsKey(grade)) {
            colorId = getColorResMap().get(grade);
        }
        return colorId;
    }

    /**
     * Compares code with each ItemGrade code ignoring case, so "eitemgrade.rare" finds Rare. Null,
     * empty or unknown codes fall back to R.color.q0.
     */
    public static int getItemGradeColor(@NonNull String code) {
        if (code != null && !code.isEmpty()) {
            for (ItemGrade grade : ItemGrade.values()) {
                if (grade.gradeCode.equalsIgnoreCase(code)) {
                    return grade.colorRes;
                }
            }
        }
        return R.color.q0;
    }

    /**
     * Returns an empty string for a null user or when building the JSON throws. Otherwise the JSON
     * text is turned into bytes with the platform default charset and Base64-encoded without line
     * breaks.
     */
    public static String buildLimeCommunityAuth(UserProfile gameUser, LimeChannel channel) {
        String params = "";
        if (gameUser == null) {
            return params;
        }

        try {
            JSONObject json = new JSONObject();

            json.put("lime_game_code", gameUser.getGameCode());
            json.put("name", CommunitySession.getInstance().getUserName(CommunityApp.getInstance()));

            json.put("lime_game_user_id", gameUser.getGameUserId());
            json.put("uid", gameUser.getNpAccountId());
            json.put("remote_addr", DeviceUtils.getLocalIpAddress(DeviceUtils.INET4ADDRESS));
            json.put("language", Locale.getDefault().toString());

            // The character-level fields are added only when the user's game code matches neither
            // the PLAYNC nor the NGP code converted for this build.
            GameConstants gameCode = GameConstants.GAME_CODE;
            if (!TextUtils.equals(gameUser.getGameCode(), GameCodes.GameType.convert(GameCodes.GameType.PLAYNC, gameCode))
                    && !TextUtils.equals(gameUser.getGameCode(), GameCodes.GameType.convert(GameCodes.GameType.NGP, gameCode))) {
                json.put("game_user_uid", gameUser.getAccountId());
                json.put("game_server_id", gameUser.getServerId());
                json.put("game_character_id", gameUser.getCharacterId());
                json.put("game_character_name", gameUser.getName());
                json.put("game_group_id", gameUser.getGuildId());
            }

            String gameServiceAlias= GameCodeUtils.toGameCode(gameUser.getGameCode());
            // This block must stay after the character block. put replaces the earlier
            // game_group_id, so with a channel the channel id wins over the guild id, and
            // game_code switches from the plain game code to the lime code.
            if (channel != null) {
                json.put("lime_group_user_id", channel.getGroupUserId());
                json.put("game_group_id", channel.getChannelId());

                gameServiceAlias = GameCodeUtils.toLimeGameCode(gameUser.getGameCode());
            }

            json.put("game_code", gameServiceAlias);
            params = Base64.encodeToString(json.toString().getBytes(), Base64.NO_WRAP);

            Logger.error(TAG, "getLimeCommunityAuth");
        } catch (JSONException e) {
            CLog.e(e);
        }

        return params;
    }

    private static HashMap<Integer, String> channelNames;
    /**
     * Created empty on first use and filled only by cacheServerNames. Its keys come from
     * hashServer or hashServerIndex, so lookups must hash the same way.
     */
    public static HashMap<Integer, String> getChannelNames() {
        if (channelNames == null) {
            channelNames = new HashMap();
        }
        return channelNames;
    }

    /**
     * gameUser must not be null. The key equals hashServer on its game code and server id, so it
     * finds names cached from a server list entry with that id.
     */
    public static int hashGameUser(UserProfile gameUser) {
        return hashServer(gameUser.getGameCode(), gameUser.getServerId());
    }

    /**
     * The key is the hash of the concatenated text: game code "XY" with index 12 hashes "XY12".
     * Pairs that concatenate to the same text, such as "XY1" with 2, share a key.
     */
    public static int hashServer(String gameCode, int serverIndex) {
        return (gameCode + serverIndex).hashCode();
    }

    /**
     * Same scheme on two numbers: service 1 with server 23 and service 12 with server 3 both hash
     * "123".
     */
    public static int hashServerIndex(int serverId, int serverIndex) {
        return (String.valueOf(serverId) + serverIndex).hashCode();
    }

    /**
     * Nothing is stored when the response fails. On success both preference values are
     * overwritten, and a missing field is stored as an empty string. An already loaded
     * cachedGameData is not refreshed by this.
     */
    public static void requestGameKeys(final Context context) {
        Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.BucketCommon);
        builder.addParams("bucket_key", "contents.mtalk.content.purple_config.Activation");
        builder.addParams("bucket_locale", "data.zh_TW");
        builder.addParams("url", AppPreferences.getContentsServerUrl(context));
        builder.setCallBack(new NeNetworkCallBack<Map<String, String>>() {
            @Override
            public void onResult(NeNetworkResponse<Map<String, String>> response) {
                if (!response.isSuccess()) {
                    return;
                }
                String keys = "";
                if (response.getResult().get("game_keys") != null) {
                    keys = response.getResult().get("game_keys");
                }

                Logger.error(TAG, "keys : " + keys);
                AppPreferences.setGameInfoKeys(context, keys);

                String keyGroup = "";
                if (response.getResult().get("game_groups") != null) {
                    keyGroup = response.getResult().get("game_groups");
                }
                Logger.error(TAG, "key groups : " + keyGroup);
                AppPreferences.setGameInfoKeyGroup(context, keyGroup);
            }
        });
        Ne.Companion.get().postWorkAsync(builder.toWork());
    }

    /**
     * Entries whose getAsJsonObject() result is null are skipped. A later entry with the same hash
     * overwrites an earlier one. For BNS and AION_CLASSIC the name is also stored under the
     * serviceId-based hash, so either key finds it.
     */
    public static void cacheServerNames(String gameCode, int serviceId, com.google.gson.JsonArray array) {
        // Each server object needs serverId and serverName; a missing one throws out of the loop
        // and keeps the names cached so far.
        Iterator iterator = array.iterator();
        while (iterator.hasNext()) {
            com.google.gson.JsonObject server = ((com.google.gson.JsonElement) iterator.next()).getAsJsonObject();

            if (server != null) {
                int hash = hashServer(gameCode, server.get("serverId").getAsInt());
                String name = server.get("serverName").getAsString();
                getChannelNames().put(hash, name);

                String serviceAlias = GameCodeUtils.toServiceAlias(gameCode);
                if (TextUtils.equals(serviceAlias,
                        GameCodes.GameType.convert(GameCodes.GameType.BNS,
                                GameConstants.SERVICE_ALIAS))
                        || TextUtils.equals(serviceAlias,
                        GameCodes.GameType.convert(GameCodes.GameType.AION_CLASSIC,
                                GameConstants.SERVICE_ALIAS))) {
                    int hash2 = hashServerIndex(serviceId, server.get("serverId").getAsInt());
                    getChannelNames().put(hash2, name);
                }
            }
        }
    }

    /**
     * Same as updateSession without a channel, so the lime auth carries no group fields and uses
     * the plain game code.
     */
    public static void updateSessionInfo(UserProfile gameUser) {
        updateSession(gameUser, null);
    }

    /**
     * A null user clears the session game info with empty strings and server -1. Lime characters
     * are written directly, together with a freshly built community auth. Other games go through
     * dispatchTypedChannel, where only the CharacterInfo and CharacterDetail callbacks write to
     * the session; the other four types change nothing, and this path leaves the community auth as
     * it was.
     */
    public static void updateSession(@Nullable final UserProfile gameUser, LimeChannel channel) {
        if (gameUser == null) {
            BSession.get().updateGameInfo("", -1, "", "",  "", "");
            return;
        }

        final String serviceCode = GameCodeUtils.toGameCode(gameUser.getGameCode());
        if (CharacterFilterKt.isLimeCharacter(gameUser.getGameCode())) {
            BSession.get().updateGameInfo(gameUser.getAccountId(),
                    gameUser.getServerId(), gameUser.getCharacterId(), gameUser.getName(),
                    gameUser.getGuildId(), serviceCode);
            BSession.get().setCommunityAuth(buildLimeCommunityAuth(gameUser, channel));
        } else {
            GameChannelUtils.dispatchTypedChannel(gameUser, new ChannelListener() {
                private void updateGameInfo(String guild) {
                    BSession.get().updateGameInfo(gameUser.getAccountId(),
                            gameUser.getServerId(), gameUser.getCharacterId(), gameUser.getName(),
                            guild, serviceCode);
                }

                @Override // com.sybenex.community.callback.ChannelListener
                public void onCharacterInfo(CharacterInfo channel) {
                    // A character without a guild still updates the session, with an empty guild
                    // id.
                    String guildId = "";
                    if (channel.getGuild() != null) {
                        guildId = channel.getGuild().getGuildId();
                    }
                    updateGameInfo(guildId);
                }

                @Override // com.sybenex.community.callback.ChannelListener
                public void onCharacterDetail(CharacterDetail channel) {
                    String guildId = "";
                    if (channel.getGuild() != null) {
                        guildId = channel.getGuild().getId();
                    }
                    updateGameInfo(guildId);
                }

                @Override // com.sybenex.community.callback.ChannelListener
                public void onL2mCharacter(L2mCharacter channel) {
                }

                @Override // com.sybenex.community.callback.ChannelListener
                public void onBns2ChannelInfo(Bns2ChannelInfo channel) {
                }

                @Override // com.sybenex.community.callback.ChannelListener
                public void onClassKindData(ClassKindData channel) {
                }

                @Override // com.sybenex.community.callback.ChannelListener
                public void onCharacterInfo2(CharacterInfo2 channel) {
                }
            });
        }
    }

    /**
     * Codes are compared ignoring case in getItemGradeColor, and the first constant in declaration
     * order that matches wins.
     */
    public enum ItemGrade {
        Common("EItemGrade.Common", R.color.a3),
        Uncommon("EItemGrade.Uncommon", R.color.g3),
        Rare("EItemGrade.Rare", R.color.e3),
        Epic("EItemGrade.Epic", R.color.b3),
        Legendary("EItemGrade.Legendary", R.color.c3),
        Mythic("EItemGrade.Mythic", R.color.d3),
        Special("EItemGrade.Special", R.color.f3);

        private String gradeCode;

        @ColorRes
        private int colorRes;

        private ItemGrade(String code, @ColorRes int resource) {
            gradeCode = code;
            colorRes = resource;
        }
    }
}
