package com.sybenex.community.config;

import android.content.Context;
import android.text.TextUtils;

import com.sybenex.community.data.GameCodes;
import com.sybenex.community.data.GameCodes.GameType;

/**
 * Turns the names a game goes by into each other: its game code (as in a character's gameCode),
 * its community service alias, and the app id that validates its characters.
 */
public final class GameCodeUtils {

    private GameCodeUtils() {
    }

    /** The game of a game code or of a service alias, NONE for neither. */
    public static GameType parseGameType(String codeOrAlias) {
        GameType type = GameType.fromCode(codeOrAlias);
        return type != GameType.NONE ? type : GameType.fromAlias(codeOrAlias);
    }

    public static GameType getGameType(String gameCode) {
        return GameType.fromCode(gameCode);
    }

    public static GameType toGameType(String gameCode) {
        return GameType.fromCode(gameCode);
    }

    public static GameType normalizeGameCode(String gameCode) {
        return GameType.fromCode(gameCode);
    }

    public static GameType getGameCodeLookup(String gameCode) {
        return GameType.fromCode(gameCode);
    }

    public static GameType getGameTypeByAlias(String serviceAlias) {
        return GameType.fromAlias(serviceAlias);
    }

    /** The game code of a game code or service alias; an unknown one is returned as it is. */
    public static String toGameCode(String codeOrAlias) {
        GameType type = parseGameType(codeOrAlias);
        return type != GameType.NONE ? type.getGameCode() : codeOrAlias;
    }

    public static String getGameCode(String codeOrAlias) {
        return toGameCode(codeOrAlias);
    }

    public static String convertGameCode(String codeOrAlias) {
        return toGameCode(codeOrAlias);
    }

    /** The game code that the Lime chat server knows the game by. */
    public static String toLimeGameCode(String codeOrAlias) {
        return toGameCode(codeOrAlias);
    }

    /** The service alias of a game code or service alias; an unknown one is returned as it is. */
    public static String toServiceAlias(String codeOrAlias) {
        GameType type = parseGameType(codeOrAlias);
        return type != GameType.NONE ? type.getServiceAlias() : codeOrAlias;
    }

    public static String getServiceAlias(String gameCode) {
        return toServiceAlias(gameCode);
    }

    public static String getServiceCode(String gameCode) {
        return toServiceAlias(gameCode);
    }

    /** The service that the search suggestions are asked for. */
    public static String getSuggestCode(String serviceAlias) {
        return serviceAlias;
    }

    /** The app id that validates the characters of a game; null for an unknown game. */
    public static String getAppId(String gameCode) {
        GameType type = parseGameType(gameCode);
        return type != GameType.NONE ? "YOUR_" + type.name() + "_APP_ID" : null;
    }

    public static String getValidateAppId(String gameCode) {
        return getAppId(gameCode);
    }

    /** The game code whose characters the app id validates; null for an unknown app id. */
    public static String getGameCodeByAppId(String appId) {
        for (GameType type : GameType.values()) {
            if (type != GameType.NONE && getAppId(type.getGameCode()).equals(appId)) {
                return type.getGameCode();
            }
        }
        return null;
    }

    public static boolean isValidCharacter(GameCodes.CharacterType characterType, String gameCode) {
        return matchesCharacterType(characterType, gameCode);
    }

    public static boolean matchesCharacterType(GameCodes.CharacterType characterType, String gameCode) {
        return characterType.contains(gameCode);
    }

    /** Whether the game of a game code or service alias is one the app knows. */
    public static boolean isSupportedGame(Context context, String codeOrAlias) {
        return parseGameType(codeOrAlias) != GameType.NONE;
    }

    /** The name a game is shown by: the alias of its community service. */
    public static String getDisplayName(Context context, String codeOrAlias) {
        return toServiceAlias(codeOrAlias);
    }

    public static String getGameName(Context context, String codeOrAlias) {
        return getDisplayName(context, codeOrAlias);
    }

    /** The key that a game's event list is asked for by: its service alias. */
    public static String getPromotionKey(String serviceAlias) {
        return toServiceAlias(serviceAlias);
    }

    /** The board's numeric game code of a game; a code that is already a number is kept. */
    public static String toNumericCode(String codeOrAlias) {
        return TextUtils.isDigitsOnly(codeOrAlias) ? codeOrAlias : "0";
    }

    /** The service alias of a board's numeric game code; null when no game goes by that code. */
    public static String getAliasForGameCode(int gameCode) {
        GameType type = parseGameType(String.valueOf(gameCode));
        return type != GameType.NONE ? type.getServiceAlias() : null;
    }
}
