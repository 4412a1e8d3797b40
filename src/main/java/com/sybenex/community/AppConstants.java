/*
 * Gathers app-wide constants (preference keys, setting keys, chat type names, voice push actions,
 * sticker asset prefixes) together with mutable static state such as login and connection flags,
 * the current user and the last push received. The nested classes only group related string keys
 * and have no behaviour of their own. Fields that are static but not final act as process-wide
 * shared state: any class can read or overwrite them, nothing here guards concurrent access, and
 * every value goes back to its initializer when the process starts again.
 */
package com.sybenex.community;

import com.sybenex.community.data.UserProfile;

public class AppConstants {

    public static final String TOOLTIP_LOBBY = "tooltip_lobby";

    /**
     * Start page identifiers are plain strings, so callers must compare them by value, not by
     * reference.
     */
    public static class StartPages {
        public static final String LOGIN = "login";
        public static final String PURPLEON_START = "purpleon_start";//퍼플온 시작 화면
    }

    /**
     * PLATFORM_ID is kept as a String rather than a number, so comparisons against it must use
     * string equality.
     */
    public static final String PLATFORM_ID = "1";

    /**
     * The three service names are lowercase and case-sensitive; a value such as "LIVE" would match
     * none of them.
     */
    public static final String SERVICE_LIVE = "live";
    public static final String SERVICE_RC = "rc";
    public static final String SERVICE_SB = "sb";

    /**
     * Both start as empty strings instead of null, so reading them before anything is stored gives
     * "" rather than a null reference.
     */
    public static String lastPushUrl = "";
    public static String lastPushData = "";
    /**
     * Every key here is snake_case except GAME_CODES_HEADER, which is written in the hyphenated
     * form of an HTTP header name.
     */
    public static class SettingUrls {
        public static final String MTALK_TERMS_URL = "mtalk_terms_url";
        // 엠톡 이용약관
        public static final String SETTING_TERMS_OF_USE_URL =
                "setting_terms_of_use_url";
        public static final String SETTING_PRIVACY_POLICY_URL =
                "setting_privacy_policy_url";
        public static final String OPEN_SOURCE_LICENSE_URL =
                "open_source_license_url";
        public static final String WORLD_CHANNEL_TALK_LEVEL =
                "world_channel_talk_level";
        public static final String RANK_DECORATOR = "rank_decorator";
        public static final String CLAN_RANKING_DATA_ACTIVATE = "clan_ranking_data_activate";
        public static final String SHOW_L2M = "show_l2m";
        public static final String CONTENTS_SERVER_URL = "contents_server_url";
        public static final String IS_SHOW_TRANSLATION = "is_show_translation";
        public static final String GAME_CODES_HEADER = "Lime-Preservice-Game-Codes";
    }

    public static final String PACKAGE_LINEAGEM =
            "com.sybenex.lineagem";
    /**
     * Values are PascalCase strings and comparison is case-sensitive, so "normal" would not match
     * NORMAL.
     */
    public static class ChatTypes {
        public static final String NORMAL = "Normal";
        public static final String ONE_TO_ONE = "OneToOne";
        public static final String EXTERNAL = "External";
        public static final String ACTIVATED_MEMBER = "ActivatedMember";
        public static final String LEAVE = "Leave";

        public static final String ACTIVATE = "Activate";
        public static final String DEACTIVATE = "Deactivate";
        public static final String ACTIVE = "Active";

        public static final String KICK = "Kick";
    }

    /**
     * loggedIn and connected start false and currentUser starts null, so any reader of currentUser
     * must handle null until a user is stored.
     */
    public static boolean loggedIn = false;
    public static boolean connected = false;
    public static UserProfile currentUser;
    public static String lastMessage = "";
    /**
     * pushEnabled is the only flag in this class that starts true.
     */
    public static boolean pushEnabled = true;
    public static final String APP_NAME = "Example Talk";

    public static final String APP_ID_PRIMARY = "APP_ID_PLACEHOLDER_1";
    public static final String APP_ID_SECONDARY = "APP_ID_PLACEHOLDER_2";
    public static final String APP_ID_TERTIARY = "APP_ID_PLACEHOLDER_3";
    public static final String APP_ID_QUATERNARY = "APP_ID_PLACEHOLDER_4";

    public static class StickerPaths {
        public static final String THUMBNAIL_PREFIX = "file:///android_asset/stickers/thumbnail/mtalk_emoji_thumb_";
        public static final String APNG_PREFIX = "assets://stickers/apng/mtalk_emoji_";
        public static final String PNG_EXTENSION = ".png";
    }

    /**
     * YOUTUBE_HOSTS and MARKET_SCHEMES are public and not final, so both the array references and
     * their elements can be replaced at runtime by any class.
     */
    public static String[] YOUTUBE_HOSTS = new String[]{
            "www.youtube.com",
            "m.youtube.com",
            "youtu.be"
    };
    public static String[] MARKET_SCHEMES = new String[] {"market"};

    public static class VoiceChatPush {
        /**
         * A fixed notification id: with Android's NotificationManager, posting again under the
         * same id replaces the earlier notification instead of adding another.
         */
        public static final int VOICE_CHAT_NOTI_ID = 1000000001;
        public static final String VOICE_CHAT_NOTI_CHANNEL = "VOICE_CHAT_NOTI_CHANNEL";
        public static final String VOICE_CHAT_NOTI_VOICE_CHANNEL_COUNT = "VOICE_CHAT_NOTI_VOICE_CHANNEL_COUNT";

        /**
         * Each action string is identical to its own constant name.
         */
        public static final String VOICE_PUSH_ACTION_COMMAND = "VOICE_PUSH_ACTION_COMMAND";
        // 보이스 채팅 푸시관련
        public static final String VOICE_PUSH_MIC_OFF = "VOICE_PUSH_MIC_OFF";
        public static final String VOICE_PUSH_MIC_ON = "VOICE_PUSH_MIC_ON";
        public static final String VOICE_PUSH_LISTEN_OFF = "VOICE_PUSH_LISTEN_OFF";
        public static final String VOICE_PUSH_LISTEN_ON = "VOICE_PUSH_LISTEN_ON";
        public static final String VOICE_PUSH_DISCONNECT = "VOICE_PUSH_DISCONNECT";
        public static final String VOICE_PUSH_REFRESH = "VOICE_PUSH_REFRESH";

        public static final String VOICE_START_CHAT = "VOICE_START_CHAT";
        public static final String VOICE_STOP_CHAT = "VOICE_STOP_CHAT";
    }

    /**
     * Changing any of these key strings means values stored under the old string are no longer
     * found under the new one.
     */
    public static final String PREF_LOGIN_TYPE = "login_type";
    public static final String PREF_SESSION_USER_NAME = "session_user_name";

    public static final String PREF_FCM_TOKEN = "fcm_token";
    public static final String PREF_PUSH_ON_OFF = "push_on_off";
    public static final String PREF_AD_PUSH_ON_OFF = "ad_push_on_off";
    public static final String PREF_NIGHT_PUSH_ON_OFF = "night_push_on_off";
    public static final String LOGIN_STATUS = "login_status";

    public static final String PREF_VOICE_SOUND_ON_OFF = "voice_sound_on_off"; // voice

    public static final String PREF_BADGE_COUNT = "badge_count";//배지 카운트

    public static final String ENTER_SEND_MSG = "enter_send_msg";

    public static final String PREF_MSG_PREVIEW = "msg_preview";
    public static final String PREF_ALARM_SOUND = "alarm_sound";
    public static final String PREF_VIBRATE = "vibrate";
    public static final String PREF_SELECT_CHARS = "select_chars";


    public static boolean globalFlag = false;
    public static boolean runtimeFlag = false;
    public static boolean appStateFlag = false;
    public static boolean sessionFlag = false;

    /** Set once sign-in and start-up have finished; logout clears it. */
    public static boolean appInitialized = false;
    public static boolean sessionActive = false;
    /** True while MainActivity is in front. */
    public static boolean isMainActive = false;
    /** While true, incoming pushes are dropped. */
    public static boolean pushSuppressed = false;
    /** Allows reloading the channel list when a push finds it empty. */
    public static boolean channelReloadEnabled = false;
    public static boolean serverFeatureEnabled = false;
}
