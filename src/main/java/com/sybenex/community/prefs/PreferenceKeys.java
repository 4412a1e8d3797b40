/*
 * Holds the string names under which AppPreferences stores values, as compile-time constants in
 * nested classes grouped by area: chat, world chat, search, banners, selected characters, push,
 * auth, badges, settings, device and voice. Each string is the actual key in the preferences file,
 * so changing one leaves values already saved under the old name unreachable. Some constants are
 * not complete keys but prefixes that callers extend with a game code or identifiers.
 */
package com.sybenex.community.prefs;

/**
 * The nested classes are inner classes, but they hold only static final String constants, so code
 * reads the values as PreferenceKeys.ChatKeys.saveChatMessageKey without creating any instance.
 */
public class PreferenceKeys {

    /**
     * Chat 관련 키
     */
    public class ChatKeys {
        /**
         * Used as a prefix: AppPreferences appends chatType and then chatId, with no separator, to
         * form each draft's key.
         */
        public static final String saveChatMessageKey = "shared_save_chat_message_key"; // 같은 앱내에서 변경 가능한 키로 사용

        /**
         * Holds a boolean that setShowTranslation sets to true only for the string "1".
         */
        public static final String isShowTranslationKey = "shared_is_show_translation_key";
        /**
         * Used as a prefix; the game code is appended so each game keeps its own flag.
         */
        public static final String isShowEmojiNewIconKey = "shared_is_show_emoji_new_icon_key";
    }

    public class WorldChatKeys {
        /**
         * Holds an int, which reads as 0 when unset.
         */
        public static final String worldChatLevelLimitKey = "shared_world_chat_level_limit_key";
        /**
         * The string value is the stored name and must stay spelled exactly as it is to keep
         * reading data already saved under it.
         */
        public static final String worldChatRankJsonKey = "shared_world_chat_lank_json_key";
        /**
         * Used as a prefix followed by the game code; the entry is a string set rather than a
         * single string.
         */
        public static final String worldChatBlockCharListKey = "shared_world_chat_block_char_list_key"; // 같은 앱내에서 변경 가능한 키로 사용
    }

    /**
     * Search 관련 키
     */
    public class SearchKeys {
        public static final String searchTextPrefix = "search_text_";
    }

    /**
     * Banner 관련 키
     */
    public class BannerKeys {
        public static final String textBanners = "text_banners";
        public static final String mainBannerVersion = "main_banner_version";

        /**
         * Holds one recent query string, which each save overwrites.
         */
        public static final String searchCharacterRecent = "SHARED_SEARCH_CHARACTER_RECENT";
        public static final String tooltipPreviousChatGuide = "SHARED_TOOLTIP_PREVIOUS_CHAT_GUIDE";
    }

    /**
     * 선택된 Character 관련 키
     */
    public class SelectedCharKeys {
        public static final String selectedCharIdGroup = "selected_charid_group";
        public static final String selectedCharIdTalk = "selected_charid_talk";

        /**
         * Used as a prefix; AppPreferences appends either the profile's own game code or the
         * converted game code.
         */
        public static final String selectedCharIdArticlePrefix = "selected_charid_article_";
        /**
         * These four constants each equal selectedCharIdArticlePrefix followed by a fixed suffix,
         * so they name the same entries the prefix-built keys reach when the appended code is that
         * suffix. Changing the prefix alone would separate the two.
         */
        public static final String selectedCharIdArticleLms = "selected_charid_article_lms";
        public static final String selectedCharIdArticleAion = "selected_charid_article_aion";
        public static final String selectedCharIdArticleBns = "selected_charid_article_bns";
        public static final String selectedCharIdArticleL2m = "selected_charid_article_l2m";

        public static final String selectedGroupUserIdCreateGroupLime = "SHARED_SELECTED_GROUP_USER_ID_CREATE_GROUP_LIME"; //그룹 만들 때 유저 선택하는 화면에서의 선택 정보
    }

    /**
     * 푸쉬 정보 관련 키
     */
    public class FcmKeys {
        public static final String fcmToken = "fcm_token";
    }

    /**
     * 인증 관련 키
     */
    public class AuthKeys {
        public static final String accessToken = "access_token";
        public static final String sessionSecret = "session_secret";
        public static final String session = "session";
        public static final String loginType = "login_type";
        public static final String limeAuthToken = "lime_auth_token";
    }

    /**
     * 뱃지 카운트 관련 키
     */
    public class BadgeKeys {
        /**
         * Holds an int that setLimeBadgeCount never stores below 0.
         */
        public static final String limeBadgeCount = "lime_badge_count";
    }

    /**
     * 푸쉬 설정 관련
     */
    public class PushKeys {
        public static final String pushOnOff = "push_on_off";
        public static final String nightPushOnOff = "night_push_on_off";
        public static final String adPushOnOff = "ad_push_on_off";
        public static final String msgPreview = "msg_preview";
        public static final String alarmSound = "alarm_sound";
        public static final String vibrate = "vibrate";

        /**
         * Holds the game order string, which getGameOrder seeds when it is empty.
         */
        public static final String gameOrder = "game_order";
    }

    /**
     * 설정 정보 관련 키
     */
    public class SettingKeys {
        public static final String terms = "terms"; // 약관
        public static final String termsUrl = "terms_url"; // 약관 url
        public static final String termsGameUrl = "terms_game_url"; // 게임 약관 url
        public static final String termsPrivacyUrl = "terms_privacy_url"; // 개인정보 약관 url

        public static final String charFillter = "char_fillter";

        public static final String tooltipClan = "tooltip_clan";
        public static final String tooltipLobby = "tooltip_lobby";

        public static final String sharedGetChannelFromServer = "shared_get_channel_from_server";
        public static final String emoticonNewCheck = "shared_emoticon_new_check";

        public static final String appsflyerUserId = "shared_appsflyer_user_id";

        public static final String openSourceLicenseUrl = "open_source_license_url";

        public static final String ncloggerInstall = "nclogger_install";

        public static final String oldAppIconBadgeRemoveCheck = "old_app_icon_badge_remove_check"; // old app icon 뱃지 제거 여부

        public static final String contentsServerUrl = "contents_server_url"; // contents 정보를 가져올 서버 url
    }

    /**
     * 기기 정보 관련 키
     */
    public class DeviceKeys {
        /**
         * Read with a null fallback, unlike most string keys, so a missing value can be told apart
         * from an empty one.
         */
        public static final String deviceUuid = "shared_device_uuid";
        public static final String activeUserCheckedTime = "SHARED_ACTIVE_USER_CHECKED_TIME";

        public static final String gameInfoKeys = "shared_game_info_keys";
        public static final String gameInfoKeyGroup = "shared_game_info_key_group";

        /**
         * Holds an epoch-millisecond long that shouldShowAdBanner compares by calendar day.
         */
        public static final String shownAdBanner = "shared_shown_ad_banner";
        public static final String limePreserviceGameCodes = "shared_lime_preservice_gamecodes";
    }

    /**
     * 음성채팅 관련 키
     */
    public class VoiceKeys {
        public static final String voiceMic = "shared_voice_mic";
        public static final String voiceBanMic = "shared_voice_ban_mic";
        public static final String voiceListen = "shared_voice_listen";

        public static final String tempVoiceMic = "shared_temp_voice_mic";
        public static final String tempVoiceListen = "shared_temp_voice_listen";

        public static final String voiceStateBlocking = "shared_voice_state_blocking"; // 마이크 블로킹 상태 값 저장

        public static final String voiceSaveChannelId = "shared_voice_save_channel_id";
        public static final String voiceSaveGameUserId = "shared_voice_save_gameuser_id";
        public static final String voiceSaveGroupUserId = "shared_voice_save_groupuser_id";
        public static final String voiceSaveGroupId = "shared_voice_save_group_id";

        public static final String voiceSavePermissionCheck = "shared_voice_save_permission_check";
        /**
         * Holds a Gson JSON string of a String-to-Integer map; setObject writes it and getHashMap
         * reads it.
         */
        public static final String voiceSaveVolumes = "shared_voice_save_volumes";
    }
}
