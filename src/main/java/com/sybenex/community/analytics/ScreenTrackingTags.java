/*
 * Holds only constant arrays: each ScreenTags entry has one element, the screen name, and each
 * ContentTags entry has two, the content type first and the item second. Several entries share a
 * content type, such as setting for the global alarm, voice sound and logout selections.
 */
package com.sybenex.community.analytics;

/**
 * The names the app's screen views and content selections are logged under (AnalyticsKt): a
 * screen is logged by its name, a selection by its content type and item.
 */
public final class ScreenTrackingTags {

    /**
     * One-element arrays, each holding a screen name; PROFILE is the character profile screen.
     */
    public static final class ScreenTags {
        public static final String[] chatMainScreen = {"chat_main"};
        public static final String[] communityMainScreen = {"community_main"};
        public static final String[] lobbyMainScreen = {"lobby_main"};
        public static final String[] purpleOnMainScreen = {"purple_on_main"};
        public static final String[] settingMainScreen = {"setting_main"};
        public static final String[] articleListScreen = {"article_list"};
        public static final String[] articleSearchScreen = {"article_search"};
        public static final String[] myCommunityScreen = {"my_community"};
        public static final String[] writeArticleScreen = {"write_article"};
        public static final String[] writeReplyScreen = {"write_reply"};
        public static final String[] communityNotiScreen = {"community_notice"};
        public static final String[] chatAlbumScreen = {"chat_album"};
        public static final String[] chatSearchScreen = {"chat_search"};
        public static final String[] chatSettingScreen = {"chat_setting"};
        public static final String[] chatShareScreen = {"chat_share"};
        public static final String[] makeChatroomScreen = {"make_chatroom"};
        public static final String[] inviteChatroomScreen = {"invite_chatroom"};
        public static final String[] PROFILE = {"character_profile"};
    }

    /**
     * Two-element arrays: index 0 is the content type and index 1 the item, e.g. setAlarmOnContent
     * logs content type chat_setting with item alarm_on.
     */
    public static final class ContentTags {
        public static final String[] COMMUNITY_BANNER_SELECT_CONTENT = {"banner", "community_banner"};
        public static final String[] fullBannerSelectContent = {"banner", "full_banner"};
        public static final String[] minigameContent = {"menu", "minigame"};
        public static final String[] changeProfileContent = {"profile", "change_image"};
        public static final String[] onetoneChatGoContent = {"chat", "one_to_one"};
        public static final String[] setAlarmOnContent = {"chat_setting", "alarm_on"};
        public static final String[] setAlarmOffContent = {"chat_setting", "alarm_off"};
        /**
         * The on and off pairs share the content type setting and differ only in the item, so a
         * report can group both choices together.
         */
        public static final String[] SET_TOTAL_ALARM_ON = {"setting", "total_alarm_on"};
        public static final String[] SET_TOTAL_ALARM_OFF = {"setting", "total_alarm_off"};
        public static final String[] SET_VOICE_SOUND_ON = {"setting", "voice_sound_on"};
        public static final String[] SET_VOICE_SOUND_OFF = {"setting", "voice_sound_off"};
        public static final String[] LOGOUT_ALL = {"setting", "logout_all"};
    }
}
