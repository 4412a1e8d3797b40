package com.sybenex.community.data;

import android.text.TextUtils;

import com.sybenex.community.config.GameConstants;

/**
 * The games the app knows, with their game code and community service alias, and the sets of
 * games whose characters take part in each kind of chat.
 */
public final class GameCodes {

    private GameCodes() {
    }

    public enum GameType {
        LINM("lms", "lineagem"),
        L2M("l2m", "l2m"),
        AION("aion", "aion"),
        AION_CLASSIC("aionclassic", "aionclassic"),
        BNS("bns", "bns"),
        BNS2("bns2", "bns2"),
        BNSR("bnsr", "bnsr"),
        TRICKSTERM("tricksterm", "tricksterm"),
        PLAYNC("plaync", "plaync"),
        NGP("ngp", "ngp"),
        /** A code that names none of the games above. */
        NONE("", "");

        public static final Lookup Companion = new Lookup();

        private final String gameCode;
        private final String serviceAlias;

        GameType(String gameCode, String serviceAlias) {
            this.gameCode = gameCode;
            this.serviceAlias = serviceAlias;
        }

        public String getGameCode() {
            return gameCode;
        }

        public String getServiceAlias() {
            return serviceAlias;
        }

        /** The game key, as the community board names the game. */
        public String getKey() {
            return serviceAlias;
        }

        public String value(GameConstants format) {
            return format == GameConstants.SERVICE_ALIAS ? serviceAlias : gameCode;
        }

        public static String convert(GameType type, GameConstants format) {
            return type.value(format);
        }

        public static String getCode(GameType type, GameConstants format) {
            return type.value(format);
        }

        public static String lookup(GameType type, GameConstants format) {
            return type.value(format);
        }

        /** The game of a game code, NONE for an empty or unknown one. */
        public static GameType fromCode(String code) {
            for (GameType type : values()) {
                if (type != NONE && type.gameCode.equalsIgnoreCase(code)) {
                    return type;
                }
            }
            return NONE;
        }

        /** The game of a service alias, NONE for an empty or unknown one. */
        public static GameType fromAlias(String alias) {
            for (GameType type : values()) {
                if (type != NONE && type.serviceAlias.equalsIgnoreCase(alias)) {
                    return type;
                }
            }
            return NONE;
        }

        public static final class Lookup {
            public String getCode(GameType type, GameConstants format) {
                return type.value(format);
            }

            public GameType fromKey(String key) {
                return fromAlias(key);
            }
        }
    }

    public enum CharacterType {
        /** Games whose characters the app shows with their game data. */
        GAME_CHARACTER(GameType.LINM, GameType.L2M, GameType.TRICKSTERM, GameType.AION, GameType.AION_CLASSIC,
                GameType.BNS, GameType.BNS2),
        /** Games whose users can chat in Lime groups. */
        LIME_CHAT(GameType.LINM, GameType.L2M, GameType.TRICKSTERM, GameType.PLAYNC),
        /** Games whose characters chat in Lime groups as game characters. */
        LIME_CHAT_GAME(GameType.LINM, GameType.L2M, GameType.TRICKSTERM),
        /** Platform accounts that chat without a game character. */
        NP_CHAT(GameType.PLAYNC, GameType.NGP);

        public static final Codes Companion = new Codes();

        private final GameType[] games;

        CharacterType(GameType... games) {
            this.games = games;
        }

        public String[] codes() {
            String[] codes = new String[games.length];
            for (int i = 0; i < games.length; i++) {
                codes[i] = games[i].getGameCode();
            }
            return codes;
        }

        public boolean contains(String gameCode) {
            if (TextUtils.isEmpty(gameCode)) {
                return false;
            }
            for (GameType game : games) {
                if (game.getGameCode().equalsIgnoreCase(gameCode)) {
                    return true;
                }
            }
            return false;
        }

        public static String[] getGameCodes(CharacterType type) {
            return type.codes();
        }

        /** The game codes of a character type, under each name its callers use. */
        public static final class Codes {
            public String[] getCodes(CharacterType type) {
                return type.codes();
            }

            public String[] getCodesFor(CharacterType type) {
                return type.codes();
            }

            public String[] getGameCodes(CharacterType type) {
                return type.codes();
            }

            public String[] toGameCodes(CharacterType type) {
                return type.codes();
            }

            public String[] toValue(CharacterType type) {
                return type.codes();
            }

            public String[] toCode(CharacterType type) {
                return type.codes();
            }
        }
    }
}
