package com.sybenex.community.analytics;

/**
 * Names and values the community screens share: the key of the saved game order, the most
 * characters one chat can hold, and the address of the race emblems.
 */
public final class CommunityConstants {

    /** JSON key of the game order list (as the game order push sends it). */
    public static final String gameCodes = "gameCodes";

    private CommunityConstants() {
    }

    public static final class GuildApiPaths {
        /** The most characters one chat can be made with, picked and excluded together. */
        public static final Integer max_limit = 10;

        private GuildApiPaths() {
        }
    }

    public static final class WebUrls {
        /** Base address of the race emblems (GameUtils.getEmblemUrl puts the file name after it). */
        public static final String bnsRaceEmblemUrl = "https://cdn.example/MTalk/Aion/Resources/emblem/";

        private WebUrls() {
        }
    }
}
