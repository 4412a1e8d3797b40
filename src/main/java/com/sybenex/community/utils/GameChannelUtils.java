/*
 * Looks up a user's game-character profiles, called channels, in CharacterCache, parses them from
 * JSON, routes a game code or profile to per-game callbacks, and builds the
 * "serverId|characterId|gameCode" strings that identify a profile. Each lookup searches fresh
 * copies of one of three cache lists: selected characters (normal), all characters, and selected
 * game characters (special). The selected channel is kept in AppPreferences: openGuildChannel
 * writes a key that getCurrentChannel later reads, and resolveChannel reads and writes a per-alias
 * selected character. Stored keys and findChannelIn both use toChannelKey, so they must keep the
 * same format.
 */
package com.sybenex.community.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sybenex.community.callback.ChannelCallback;
import com.sybenex.community.callback.ChannelListener;
import com.sybenex.community.config.GameCodeUtils;
import com.sybenex.community.config.GameConstants;
import com.sybenex.community.data.Bns2ChannelInfo;
import com.sybenex.community.data.CharacterDB;
import com.sybenex.community.data.CharacterDetail;
import com.sybenex.community.data.CharacterInfo;
import com.sybenex.community.data.CharacterInfo2;
import com.sybenex.community.data.ClassKindData;
import com.sybenex.community.data.GameCodes;
import com.sybenex.community.data.L2mCharacter;
import com.sybenex.community.data.L2mNcjChannelInfo;
import com.sybenex.community.data.L2mNctChannelInfo;
import com.sybenex.community.data.NgpChannelInfo;
import com.sybenex.community.data.PlayncChannelInfo;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.prefs.AppPreferences;
import com.sybenex.nc2sdk.channel.api.Nc2ChatPageMemberChannels;
import com.sybenex.sdk.community.board.api.Nc2Alarm;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameChannelUtils {

    private static final String TAG = "n";

    /**
     * Resolves the profile for a service alias in up to three steps. First it uses the character
     * id saved for that alias, with the alias converted to a game code. Next it uses the first
     * selected character whose game code maps back to the same alias. Last it falls back to a
     * PLAYNC profile. An empty or null channel returns null without any lookup.
     */
    public static UserProfile resolveChannel(Context context, String channel) {
        UserProfile channelData = null;
        if (!TextUtils.isEmpty(channel)) {
            // 게임코드를 받으면
            String gameCode = GameCodeUtils.getGameCode(channel);

            // 저장된 채널
            channelData = findChannel(AppPreferences.getSelectedArticleCharId(context, channel), gameCode);
            if (channelData == null) {
                // 현재 선택된 캐릭터 목록에서 검색 한다.
                ArrayList<UserProfile> characters = getNormalChannels();
                for (UserProfile profile : characters) {
                    String key = GameCodeUtils.getServiceAlias(profile.getGameCode());
                    if (TextUtils.equals(key, channel)) {
                        channelData = profile;
                        // The match is saved under its alias, which equals channel here, before it
                        // is returned, so the remembered choice is updated.
                        AppPreferences.setSelectedArticleCharId(context, key, channelData);
                        return channelData;
                    }
                }
            }
            // Because && binds tighter than ||, the fallback runs when nothing was found and
            // either the channel is the L2M alias with no game-character list, or the
            // game-character list is empty.
            if (channelData == null
                    && (TextUtils.equals(channel, GameCodes.GameType.convert(GameCodes.GameType.L2M, GameConstants.SERVICE_ALIAS)) && CharacterCache.getInstance().getGameCharacters() == null
                    || CharacterCache.getInstance().getGameCharacters().size() == 0)) { // 게임 캐릭터가 없으면 PLAYNC 캐릭터로 대신한다.
                // Takes the first profile, in cache order, whose game code equals PLAYNC's code;
                // if none matches, the result stays null.
                for (UserProfile profile : CharacterCache.getInstance().getCharacters()) {
                    if (TextUtils.equals(profile.getGameCode(), GameCodes.GameType.convert(GameCodes.GameType.PLAYNC, GameConstants.GAME_CODE))) {
                        channelData = profile;
                        break;
                    }
                }
            }
        }

        return channelData;
    }

    /**
     * Matches the stored key only against the selected characters, not all of them, so a stored
     * profile that is no longer selected gives null; an empty stored key gives null too.
     */
    @Nullable
    public static UserProfile getCurrentChannel(Context context) {
        String curSlug = AppPreferences.getSelectedChannelKey(context);

        //저장된 고유값으로 현재 캐릭터를 찾는다
        return findChannelIn(curSlug, false);
    }

    @Nullable
    public static ArrayList<UserProfile> parseChannelList(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        // Parsing goes through buildGson, so each element becomes the UserProfile subclass named
        // by its "gameCode" value.
        Type type = new TypeToken<ArrayList<UserProfile>>() {}.getType();
        return buildGson().fromJson(jsonArray.toString(), type);
    }

    /**
     * The double-brace initializer returns a new anonymous ArrayList subclass holding the cache's
     * selected characters. The result is never null: it is empty when the cache has none. Changing
     * the list does not change the cache's list, though its elements are the same objects.
     */
    public static ArrayList<UserProfile> getNormalChannels() {
        return new ArrayList<UserProfile>() {{
            if (CharacterCache.getInstance().getSelectedCharacters() != null) {
                addAll(CharacterCache.getInstance().getSelectedCharacters());
            }
        }};
    }

    /**
     * Same copy pattern as getNormalChannels, over every cached character.
     */
    public static ArrayList<UserProfile> getAllChannels() {
        return new ArrayList<UserProfile>() {{
            if (CharacterCache.getInstance().getCharacters() != null) {
                addAll(CharacterCache.getInstance().getCharacters());
            }
        }};
    }

    /**
     *  선택된 게임 캐릭터 목록
     */
    public static ArrayList<UserProfile> getSpecialChannels() {
        // Same copy pattern, over the selected game characters.
        return new ArrayList<UserProfile>() {{
            if (CharacterCache.getInstance().getSelectedGameCharacters() != null) {
                addAll(CharacterCache.getInstance().getSelectedGameCharacters());
            }
        }};
    }

    /**
     *  캐릭터 아이디와 게임코드로 캐릭터를 찾는다
     *  @param characterId   캐릭터 아이디
     *  @param gameCode      게임타입 코드
     */
    public static UserProfile findChannel(String characterId, String gameCode) {
        if (!TextUtils.isEmpty(characterId)) {
            ArrayList<UserProfile> channels = getAllChannels();
            for (UserProfile channel : channels) {
                if (TextUtils.isEmpty(gameCode) && TextUtils.equals(channel.getCharacterId(), characterId)) {
                    return channel;
                } else if (TextUtils.equals(channel.getGameCode(), gameCode) &&
                        TextUtils.equals(channel.getCharacterId(), characterId)) {
                    return channel;
                }
            }

            channels = getSpecialChannels();
            for (UserProfile channel : channels) {
                if (TextUtils.isEmpty(gameCode) && TextUtils.equals(channel.getCharacterId(), characterId)) {
                    return channel;
                } else if (TextUtils.equals(channel.getGameCode(), gameCode) &&
                        TextUtils.equals(channel.getCharacterId(), characterId)) {
                    return channel;
                }
            }
        }
        return null;
    }

    /**
     * Compares the service alias derived from each profile's game code with the argument. Selected
     * characters are searched before all characters, so a selected profile wins over another of
     * the same game.
     */
    public static UserProfile findChannelByCode(String gameTyle) {
        ArrayList<UserProfile> static_channels = getNormalChannels();
        if (static_channels != null && static_channels.size() > 0) {
            for (UserProfile channel : static_channels) {
                if (TextUtils.equals(GameCodeUtils.getServiceAlias(channel.getGameCode()), gameTyle)) {
                    return channel;
                }
            }
        }

        ArrayList<UserProfile> channels = getAllChannels();
        if (channels.size() > 0) {
            for (UserProfile channel : channels) {
                if (TextUtils.equals(GameCodeUtils.getServiceAlias(channel.getGameCode()), gameTyle)) {
                    return channel;
                }
            }
        }

        return null;
    }

    //채널저장키로 게임캐릭터정보 찾음
    public static UserProfile findChannelByName(String key) {
        return findChannelIn(key, true);
    }

    //선택된 게임 캐릭터 중 캐릭터 아이디로 찾음
    private static UserProfile findChannelByDisplayName(String characterName) {
        if (!TextUtils.isEmpty(characterName)) {
            final ArrayList<UserProfile> channels = getSpecialChannels();
            for (UserProfile channel : channels) {
                if (TextUtils.equals(channel.getCharacterId(), characterName)) {
                    return channel;
                }
            }
        }

        return null;
    }

    //표시 이름이 일치하는 캐릭터의 아이디 리턴
    @Nullable
    public static String findDisplayName(String characterId) {
        // Walks the cache's list directly rather than a copy, and the first match in cache order
        // wins.
        ArrayList<UserProfile> channels = CharacterCache.getInstance().getCharacters();
        for (UserProfile channel : channels) {
            // Matches on the game user id and returns that profile's character id. Returns null if
            // none matches.
            if (TextUtils.equals(channel.getGameUserId(), characterId)) {
                return channel.getCharacterId();
            }
        }
        return null;
    }

    /**
     * findAll chooses between all characters (true) and selected ones (false). Each profile's key
     * is rebuilt with toChannelKey and compared with the argument, and the first match is
     * returned. For example, a profile with server 3, id "abc" and code "l2m" is found by
     * "3|abc|l2m".
     */
    public static UserProfile findChannelIn(String key, boolean findAll) {
        ArrayList<UserProfile> channels;

        if (!TextUtils.isEmpty(key)) {
            //고유값으로 캐릭터 정보를 가져온다
            if (findAll) {
                channels = getAllChannels();
            } else {
                channels = getNormalChannels();
            }

            if (channels.size() > 0) {
                for (UserProfile channel : channels) {
                    if (TextUtils.equals(toChannelKey(channel), key)) {
                        return channel;
                    }
                }
            }
        }

        return null;
    }

    public static UserProfile parseChannel(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        // Uses buildGson, so the concrete subclass comes from the object's "gameCode" value rather
        // than always being a plain UserProfile.
        Type type = new TypeToken<UserProfile>() {}.getType();
        return buildGson().fromJson(jsonObject.toString(), type);
    }

    /**
     * Build a gson instance with game type mapping.
     */
    @NonNull
    public static Gson buildGson() {
        // Builds a new Gson instance on each call. IntegerLongTypeAdapter is registered for int,
        // Integer and long, but not for boxed Long.
        GsonBuilder gsonBuilder = new GsonBuilder();

        IntegerLongTypeAdapter integerLongTypeAdapter = new IntegerLongTypeAdapter();
        gsonBuilder.registerTypeAdapter(int.class, integerLongTypeAdapter);
        gsonBuilder.registerTypeAdapter(Integer.class, integerLongTypeAdapter);
        gsonBuilder.registerTypeAdapter(long.class, integerLongTypeAdapter);

        // The "gameCode" field in the JSON chooses the subclass: for example, "bns2" yields
        // Bns2ChannelInfo and "tricksterm" yields ClassKindData. The labels here must match the
        // game codes the data carries.
        RuntimeTypeAdapterFactory<UserProfile> profileFactory = RuntimeTypeAdapterFactory
                .of(UserProfile.class, "gameCode")
                .registerSubtype(L2mCharacter.class, "l2m")
                .registerSubtype(CharacterInfo2.class, "lms")
                .registerSubtype(ClassKindData.class, "tricksterm")
                .registerSubtype(CharacterInfo.class, "aion")
                .registerSubtype(CharacterDetail.class, "bns")
                .registerSubtype(Bns2ChannelInfo.class, "bns2")
                .registerSubtype(L2mNctChannelInfo.class, "l2mnct")
                .registerSubtype(L2mNcjChannelInfo.class, "l2mncj")
                .registerSubtype(PlayncChannelInfo.class, "plaync")
                .registerSubtype(NgpChannelInfo.class, "ngp");

        gsonBuilder.registerTypeAdapterFactory(profileFactory);
        // The Lineage, Aion and Blade & Soul profiles read "level" into fields of their own, which
        // Gson refuses beside UserProfile's level field of the same name: that one is left out.
        gsonBuilder.setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return f.getDeclaringClass() == UserProfile.class && f.getName().equals("level");
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        });
        Gson gson = gsonBuilder.create();

        return gson;
    }

    /**
     *  Create Character Information
     */
    public static UserProfile createChannel(int serverId, String characterId) {
        UserProfile profile = new UserProfile();
        profile.setServerId(serverId);
        profile.setCharacterId(characterId);
        return profile;
    }

    @Nullable
    public static CharacterInfo parseAionChannel(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        Type type = new TypeToken<CharacterInfo>() {}.getType();
        // Uses a plain Gson rather than buildGson, so neither the integer adapter nor the "level"
        // exclusion applies. The same holds for the other per-game parsers below.
        return new Gson().fromJson(jsonObject.toString(), type);
    }

    @Nullable
    public static CharacterDetail parseBnsChannel(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        Type type = new TypeToken<CharacterDetail>() {}.getType();
        return new Gson().fromJson(jsonObject.toString(), type);
    }

    @Nullable
    public static ClassKindData parseBns2Channel(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        // The TypeToken names Bns2ChannelInfo, so that is the class Gson builds, although the
        // declared return type is ClassKindData.
        Type type = new TypeToken<Bns2ChannelInfo>() {}.getType();
        return new Gson().fromJson(jsonObject.toString(), type);
    }

    @Nullable
    public static L2mCharacter parseL2mChannel(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        Type type = new TypeToken<L2mCharacter>() {}.getType();
        return new Gson().fromJson(jsonObject.toString(), type);
    }

    @Nullable
    public static CharacterInfo2 parseLmsChannel(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        Type type = new TypeToken<CharacterInfo2>() {}.getType();
        return new Gson().fromJson(jsonObject.toString(), type);
    }

    @Nullable
    public static ClassKindData parseTricksterChannel(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        Type type = new TypeToken<ClassKindData>() {}.getType();
        return new Gson().fromJson(jsonObject.toString(), type);
    }

    /**
     *  Dispatch By GameCodeUtils Information
     *  @param gameCode      게임타입 코드
     *  @param channelType   ChannelCallback
     */
    public static void dispatchByLegacyCode(String gameCode, ChannelCallback channelType) {
        if (!TextUtils.isEmpty(gameCode) && channelType != null) {
            switch (GameCodeUtils.getGameType(gameCode)) {
                case LINM:
                    if (channelType != null) {
                        channelType.onLinm();
                    }
                    break;
                case BNS:
                    if (channelType != null) {
                        channelType.onBns();
                    }
                    break;
                case AION:
                    if (channelType != null) {
                        channelType.onAion();
                    }
                    break;
                case L2M:
                    if (channelType != null) {
                        channelType.onL2m();
                    }
                    break;
                case BNS2:
                    if (channelType != null) {
                        channelType.onBns2();
                    }
                    break;
                case TRICKSTERM:
                    if (channelType != null) {
                        channelType.onTricksterM();
                    }
                    break;
            }
        }
    }

    /**
     *  Dispatch By GameCodeUtils Information
     *  @param gameCodeAlias       게임류 고유값
     *  @param channelType         ChannelCallback
     */
    public static void dispatchByAlias(String gameCodeAlias, ChannelCallback channelType) {
        if (!TextUtils.isEmpty(gameCodeAlias) && channelType != null) {
            switch (GameCodeUtils.getGameTypeByAlias(gameCodeAlias)) {
                case LINM:
                    if (channelType != null) {
                        channelType.onLinm();
                    }
                    break;
                case BNS:
                    if (channelType != null) {
                        channelType.onBns();
                    }
                    break;
                case AION:
                    if (channelType != null) {
                        channelType.onAion();
                    }
                    break;
                case L2M:
                    if (channelType != null) {
                        channelType.onL2m();
                    }
                    break;
                case BNS2:
                    if (channelType != null) {
                        channelType.onBns2();
                    }
                    break;
                case TRICKSTERM:
                    if (channelType != null) {
                        channelType.onTricksterM();
                    }
                    break;
            }
        }
    }


    /**
     * Same routing again, with the code mapped by GameCodeUtils.parseGameType.
     */
    public static void dispatchByGameCode(String gameCode, ChannelCallback channelType) {
        if (!TextUtils.isEmpty(gameCode) && channelType != null) {
            switch (GameCodeUtils.parseGameType(gameCode)) {
                case LINM:
                    if (channelType != null) {
                        channelType.onLinm();
                    }
                    break;
                case BNS:
                    if (channelType != null) {
                        channelType.onBns();
                    }
                    break;
                case AION:
                    if (channelType != null) {
                        channelType.onAion();
                    }
                    break;
                case L2M:
                    if (channelType != null) {
                        channelType.onL2m();
                    }
                    break;
                case BNS2:
                    if (channelType != null) {
                        channelType.onBns2();
                    }
                    break;
                case TRICKSTERM:
                    if (channelType != null) {
                        channelType.onTricksterM();
                    }
                    break;
            }
        }
    }

    /**
     *  Dispatch By Channel Information Object
     *
     *  @param channel       채널
     *  @param listener      ChannelListener
     */
    public static void dispatchTypedChannel(UserProfile channel, ChannelListener listener) {
        if (channel != null && !TextUtils.isEmpty(channel.getGameCode()) && listener != null) {
            switch (GameCodeUtils.getGameType(channel.getGameCode())) {
                case LINM:
                    if (!(channel instanceof CharacterInfo2)) {
                        channel = new CharacterInfo2(channel);
                    }
                    if (listener != null) {
                        listener.onCharacterInfo2((CharacterInfo2) channel);
                    }
                    break;
                case BNS:
                    if (!(channel instanceof CharacterDetail)) {
                        channel = new CharacterDetail(channel);
                    }
                    if (listener != null) {
                        listener.onCharacterDetail((CharacterDetail) channel);
                    }
                    break;
                case AION:
                    if (!(channel instanceof CharacterInfo)) {
                        channel = new CharacterInfo(channel);
                    }
                    if (listener != null) {
                        listener.onCharacterInfo((CharacterInfo) channel);
                    }
                    break;
                case L2M:
                    if (!(channel instanceof L2mCharacter)) {
                        channel = new L2mCharacter(channel);
                    }
                    if (listener != null) {
                        listener.onL2mCharacter((L2mCharacter) channel);
                    }
                    break;
                case BNS2:
                    if (!(channel instanceof Bns2ChannelInfo)) {
                        channel = new Bns2ChannelInfo(channel);
                    }
                    if (listener != null) {
                        listener.onBns2ChannelInfo((Bns2ChannelInfo) channel);
                    }
                    break;
                case TRICKSTERM:
                    if (!(channel instanceof ClassKindData)) {
                        channel = new ClassKindData(channel);
                    }
                    if (listener != null) {
                        listener.onClassKindData((ClassKindData) channel);
                    }
                    break;
            }
        }
    }

    /**
     * 블소, 아이온은 길드 채팅 경로가 따로 있다.
     */
    public static String getGuildChatPath(UserProfile channel) {
        if (channel != null) {
            switch (GameCodeUtils.getGameType(channel.getGameCode())) {
                case BNS:
                    return "/bns/guild";
                case AION:
                    return "AionGuildChat";
            }
        }
        return "/linm/clan";
    }

    /**
     * The channel argument is not read, so every caller gets the same path.
     */
    public static String getWorldPath(UserProfile channel) {
        return "/linm/world";
    }

    /**
     * Only records the profile's key as the selected channel; getCurrentChannel reads it back
     * later. A null channel stores an empty key, which getCurrentChannel resolves to null.
     */
    public static void openGuildChannel(Context context, UserProfile channel) {
        String key = toChannelKey(channel);

        AppPreferences.setSelectedChannelKey(context, key);
    }

    /**
     * Same "serverId|characterId|gameCode" format as toChannelKey, so keys from stored characters
     * compare equal to profile keys; null gives an empty string.
     */
    public static String toCharacterKey(CharacterDB character) {
        String key = "";
        if (character != null) {
            key = character.getServerId() + "|" + character.getCharacterId() + "|" + character.getGameCode();
        }
        return key;
    }

    public static String toMemberKey(Nc2ChatPageMemberChannels member) {
        String key = "";
        if (member != null) {
            // The member's app id is turned into a game code, so the result follows the
            // channel-key format, with memberOwner in the server position and memberKey in the
            // character position.
            key = member.memberOwner + "|" + member.memberKey + "|" + GameCodeUtils.getGameCodeByAppId(member.memberValidateAppId);
        }
        return key;
    }

    /**
     * The key format that findChannelIn and openGuildChannel rely on. For example, server 12, id
     * "abc", code "l2m" gives "12|abc|l2m"; null gives an empty string.
     */
    public static String toChannelKey(UserProfile character) {
        String key = "";
        if (character != null) {
            key = character.getServerId() + "|" + character.getCharacterId() + "|" + character.getGameCode();
        }
        return key;
    }

    public static String toAlarmKey(String gameCode, Nc2Alarm.AlarmUser user) {
        String key = "";
        if (user != null) {
            // An empty or null server id becomes 0, giving keys like "0|abc|l2m". A non-numeric
            // one makes Integer.valueOf throw NumberFormatException.
            UserProfile item = GameChannelUtils.createChannel(TextUtils.isEmpty(user.serverId) ? 0 : Integer.valueOf(user.serverId), user.characterId);
            // The game code is set before the key is built; without it the third part would be the
            // unset code rather than the alarm's game.
            item.setGameCode(gameCode);
            key = toChannelKey(item);
        }
        return key;
    }
    /**
     * PLAYNC 게임코드는 L2M 게임코드로 취급한다.
     */
    public static String normalizeGameCode(String gameCode) {
        if (TextUtils.equals(gameCode, GameCodes.GameType.convert(GameCodes.GameType.PLAYNC,GameConstants.GAME_CODE))) {
            gameCode = GameCodes.GameType.convert(GameCodes.GameType.L2M,GameConstants.GAME_CODE);
        }
        return gameCode;
    }
}
