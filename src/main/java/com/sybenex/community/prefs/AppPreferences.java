/*
 * Static getters and setters that persist app-wide values such as auth tokens, selected
 * characters, chat drafts, terms URLs, voice-chat state, badge counts, banner timing and
 * world-chat settings. Each one delegates to SharedPrefHelper with a key from PreferenceKeys, or
 * with a key built by appending a game code or chat identifiers to one of its prefixes. All values
 * live in the one preferences file SharedPrefHelper opens, so a setter and a getter meet only when
 * they build the identical key string. Most reads fall back to SharedPrefHelper's defaults (empty
 * string, false, 0), but a few choose their own, such as null for the device UUID or -1 for the
 * banner time. Two methods do more than storage: the badge setter posts an EventBus event, and the
 * game-order getter seeds the order when it is empty.
 */
package com.sybenex.community.prefs;

import android.content.Context;
import android.text.TextUtils;

import com.sybenex.community.activity.GameOrderUtilsKt;
import com.sybenex.community.callback.TabBadgeEvent;
import com.sybenex.community.config.GameCodeUtils;
import com.sybenex.community.data.GameCodes;
import com.sybenex.community.data.UserProfile;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Preferences 저장 함수 제공
 */
public class AppPreferences {

    /**
     * Returns the empty string, not null, when no token is stored or the context is null, so
     * callers should test with TextUtils.isEmpty.
     */
    public static String getAccessToken(Context context) {
        return SharedPrefHelper.getString(context, PreferenceKeys.AuthKeys.accessToken);
    }

    /**
     * The codes are kept as one string exactly as passed in; any splitting or joining is left to
     * the caller.
     */
    public static void setLimePreserviceGameCodes(Context context, String limePreserviceGameCodes) {
        SharedPrefHelper.setString(context, PreferenceKeys.DeviceKeys.limePreserviceGameCodes, limePreserviceGameCodes);
    }

    public static String getLimePreserviceGameCodes(Context context) {
        return SharedPrefHelper.getString(context, PreferenceKeys.DeviceKeys.limePreserviceGameCodes);
    }

    /**
     * 선택된 Game 캐릭터 정보를 저장한다
     */
    public static void setSelectedArticleCharId(Context context, String gameCode, UserProfile userProfile) {
        // A null profile leaves any previously saved character id untouched rather than clearing
        // it.
        if (userProfile == null) {
            return;
        }

        String charGameCode = userProfile.getGameCode();
        String charId = userProfile.getCharacterId();

        // The key suffix is the profile's own game code used as-is when it has one; only when that
        // is empty is the caller's gameCode passed through GameCodeUtils.convertGameCode.
        // getSelectedArticleCharId always converts its argument, so the reader finds a
        // profile-keyed entry only when the profile code equals that converted form.
        if (TextUtils.isEmpty(charGameCode)) {
            SharedPrefHelper.setString(context, PreferenceKeys.SelectedCharKeys.selectedCharIdArticlePrefix + GameCodeUtils.convertGameCode(gameCode), charId);
        } else {
            SharedPrefHelper.setString(context, PreferenceKeys.SelectedCharKeys.selectedCharIdArticlePrefix + userProfile.getGameCode(), charId);
        }
    }

    public static String getSelectedArticleCharId(Context context, String gameCode) {
        // An empty or null game code returns the empty string without reading storage, the same
        // value getString gives for a missing key.
        if (TextUtils.isEmpty(gameCode)) {
            return "";
        }

        return SharedPrefHelper.getString(context, PreferenceKeys.SelectedCharKeys.selectedCharIdArticlePrefix + GameCodeUtils.convertGameCode(gameCode));
    }

    /**
     * 채팅 메세지 저장
     */
    public static void saveChatMessage(Context context, String chatType, String chatId, String chatMessage) {
        // Drafts are keyed by saveChatMessageKey followed directly by chatType and chatId; if
        // either part is empty the call does nothing, so no key missing one of them is written.
        if (TextUtils.isEmpty(chatType) || TextUtils.isEmpty(chatId)) {
            return;
        }

        SharedPrefHelper.setString(context, PreferenceKeys.ChatKeys.saveChatMessageKey + chatType + chatId, chatMessage);
    }

    public static String getChatMessage(Context context, String chatType, String chatId) {
        // Missing identifiers give null here, while a valid pair with nothing saved gives the
        // empty string from getString, so callers must handle both.
        if (TextUtils.isEmpty(chatType) || TextUtils.isEmpty(chatId)) {
            return null;
        }

        return SharedPrefHelper.getString(context, PreferenceKeys.ChatKeys.saveChatMessageKey + chatType + chatId);
    }

    public static void setSelectedCharIdGroup(Context context, String charId) {
        SharedPrefHelper.setString(context, PreferenceKeys.SelectedCharKeys.selectedCharIdGroup, charId);
    }

    public static String getSelectedCharIdGroup(Context context) {
        return SharedPrefHelper.getString(context, PreferenceKeys.SelectedCharKeys.selectedCharIdGroup);
    }

    public static void setSelectedCharIdTalk(Context context, String charId) {
        SharedPrefHelper.setString(context, PreferenceKeys.SelectedCharKeys.selectedCharIdTalk, charId);
    }

    public static String getSelectedCharIdTalk(Context context) {
        return SharedPrefHelper.getString(context, PreferenceKeys.SelectedCharKeys.selectedCharIdTalk);
    }

    // The key GameChannelUtils.toChannelKey built for the character chosen for guild chat.
    public static void setSelectedChannelKey(Context context, String key) {
        // This key is a literal string rather than a PreferenceKeys constant, so any other code
        // reading or clearing it by name must use the same text.
        SharedPrefHelper.setString(context, "selected_channel_key", key);
    }

    public static String getSelectedChannelKey(Context context) {
        return SharedPrefHelper.getString(context, "selected_channel_key");
    }

    public static void setSelectedGroupUserIdCreateGroupLime(Context context, String groupUserId) {
        SharedPrefHelper.setString(context, PreferenceKeys.SelectedCharKeys.selectedGroupUserIdCreateGroupLime, groupUserId);
    }

    public static String getSelectedGroupUserIdCreateGroupLime(Context context) {
        return SharedPrefHelper.getString(context, PreferenceKeys.SelectedCharKeys.selectedGroupUserIdCreateGroupLime);
    }

    // Agreement
    public static void setTermsAccepted(Context context, boolean accpet) {
        SharedPrefHelper.setBoolean(context, PreferenceKeys.SettingKeys.terms, accpet);
    }

    /**
     * Booleans default to false, so a fresh install reports the terms as not accepted until the
     * setter is called with true.
     */
    public static boolean isTermsAccepted(Context context) {
        return SharedPrefHelper.getBoolean(context, PreferenceKeys.SettingKeys.terms);
    }

    public static void setTermsUrl(Context context, String url) {
        SharedPrefHelper.setString(context, PreferenceKeys.SettingKeys.termsUrl, url);
    }

    public static String getTermsUrl(Context context) {
        return SharedPrefHelper.getString(context, PreferenceKeys.SettingKeys.termsUrl);
    }

    public static void setTermsGameUrl(Context context, String url) {
        SharedPrefHelper.setString(context, PreferenceKeys.SettingKeys.termsGameUrl, url);
    }

    public static String getTermsGameUrl(Context context) {
        return SharedPrefHelper.getString(context, PreferenceKeys.SettingKeys.termsGameUrl);
    }

    public static void setTermsPrivacyUrl(Context context, String url) {
        SharedPrefHelper.setString(context, PreferenceKeys.SettingKeys.termsPrivacyUrl, url);
    }

    public static String getTermsPrivacyUrl(Context context) {
        return SharedPrefHelper.getString(context, PreferenceKeys.SettingKeys.termsPrivacyUrl);
    }

    public static void setRecentSearchCharacter(@NotNull Context context, String query) {
        // Only one query is kept; each call replaces the previous value.
        SharedPrefHelper.setString(context, PreferenceKeys.BannerKeys.searchCharacterRecent, query);
    }

    public static String getRecentSearchCharacter(@NotNull Context context) {
        return SharedPrefHelper.getString(context, PreferenceKeys.BannerKeys.searchCharacterRecent);
    }

    /**
     * Pass an epoch-millisecond time, normally System.currentTimeMillis(); shouldShowAdBanner
     * compares it by calendar day, not by 24 hours elapsed.
     */
    public static void setAdBannerShownTime(Context context, long time) {
        SharedPrefHelper.setLong(context, PreferenceKeys.DeviceKeys.shownAdBanner, time);
    }

    /**
     * 광고 배너 노출 정의 (하루 1회)
     */
    public static boolean shouldShowAdBanner(Context context) {
        // -1 marks a value that was never stored; the time > 0 test below also treats a stored 0
        // or negative time as never shown, so the banner shows.
        long time = SharedPrefHelper.getLongOr(context, PreferenceKeys.DeviceKeys.shownAdBanner, -1L);

        if (time > 0) {
            Calendar savedCal = Calendar.getInstance();
            Date savedDate = new Date(time);
            savedCal.setTime(savedDate);

            Calendar currCal = Calendar.getInstance();
            Date currDate = new Date(System.currentTimeMillis());
            currCal.setTime(currDate);

            // Both calendars use the default time zone, so a new day starts at local midnight. For
            // example, saved at 23:50 on day 120 and checked at 00:10 on day 121 of the same year
            // gives true after only 20 minutes, and saved on day 365 and checked on day 2 of the
            // next year gives true through the year test. A later check on the same day, or a
            // saved time later than now, gives false.
            return savedCal.get(Calendar.YEAR) < currCal.get(Calendar.YEAR)
                    || (savedCal.get(Calendar.YEAR) == currCal.get(Calendar.YEAR) && savedCal.get(Calendar.DAY_OF_YEAR) < currCal.get(Calendar.DAY_OF_YEAR));
        }

        return true;
    }

    public static void setEmoticonNewCheck(Context context, boolean check) {
        SharedPrefHelper.setBoolean(context, PreferenceKeys.SettingKeys.emoticonNewCheck, check);
    }

    public static boolean isEmoticonNewCheck(Context context) {
        return SharedPrefHelper.getBoolean(context, PreferenceKeys.SettingKeys.emoticonNewCheck);
    }

    public static void setAppsFlyerUserId(Context context, String id) {
        SharedPrefHelper.setString(context, PreferenceKeys.SettingKeys.appsflyerUserId, id);
    }

    public static String getAppsFlyerUserId(Context context) {
        return SharedPrefHelper.getString(context, PreferenceKeys.SettingKeys.appsflyerUserId);
    }

    public static void setMainBannerVersion(Context context, String version) {
        SharedPrefHelper.setString(context, PreferenceKeys.BannerKeys.mainBannerVersion, version);
    }

    public static String getMainBannerVersion(Context context) {
        return SharedPrefHelper.getString(context, PreferenceKeys.BannerKeys.mainBannerVersion);
    }

    public static void setVoiceMic(@NotNull Context context, boolean enable) {
        SharedPrefHelper.setBoolean(context, PreferenceKeys.VoiceKeys.voiceMic, enable);
    }

    public static boolean isVoiceMic(@NotNull Context context) {
        // getBooleanOr with false acts like getBoolean; the fallback applies only when the key was
        // never written or the context is null.
        return SharedPrefHelper.getBooleanOr(context, PreferenceKeys.VoiceKeys.voiceMic, false);
    }

    public static void setVoiceBanMic(@NotNull Context context, boolean enable) {
        SharedPrefHelper.setBoolean(context, PreferenceKeys.VoiceKeys.voiceBanMic, enable);
    }

    public static boolean isVoiceBanMic(@NotNull Context context) {
        return SharedPrefHelper.getBooleanOr(context, PreferenceKeys.VoiceKeys.voiceBanMic, false);
    }

    public static void setVoiceListen(@NotNull Context context, boolean enable) {
        SharedPrefHelper.setBoolean(context, PreferenceKeys.VoiceKeys.voiceListen, enable);
    }

    public static boolean isVoiceListen(@NotNull Context context) {
        return SharedPrefHelper.getBooleanOr(context, PreferenceKeys.VoiceKeys.voiceListen, false);
    }

    public static void setVoiceBlocking(@NotNull Context context, boolean enable) {
        SharedPrefHelper.setBoolean(context, PreferenceKeys.VoiceKeys.voiceStateBlocking, enable);
    }

    public static boolean isVoiceBlocking(@NotNull Context context) {
        return SharedPrefHelper.getBooleanOr(context, PreferenceKeys.VoiceKeys.voiceStateBlocking, false);
    }

    /**
     * The channel, game user, group user and group ids below are stored under separate keys and
     * read back one by one; nothing here keeps them in step with each other.
     */
    public static void setVoiceChannelId(@NotNull Context context, String channelId) {
        SharedPrefHelper.setString(context, PreferenceKeys.VoiceKeys.voiceSaveChannelId, channelId);
    }

    public static String getVoiceChannelId(@NotNull Context context) {
        return SharedPrefHelper.getString(context, PreferenceKeys.VoiceKeys.voiceSaveChannelId);
    }

    public static void setVoiceGameUserId(@NotNull Context context, String gameUserId) {
        SharedPrefHelper.setString(context, PreferenceKeys.VoiceKeys.voiceSaveGameUserId, gameUserId);
    }

    public static String getVoiceGameUserId(@NotNull Context context) {
        return SharedPrefHelper.getString(context, PreferenceKeys.VoiceKeys.voiceSaveGameUserId);
    }

    public static void setVoiceGroupUserId(@NotNull Context context, String groupUserId) {
        SharedPrefHelper.setString(context, PreferenceKeys.VoiceKeys.voiceSaveGroupUserId, groupUserId);
    }

    public static String getVoiceGroupUserId(@NotNull Context context) {
        return SharedPrefHelper.getString(context, PreferenceKeys.VoiceKeys.voiceSaveGroupUserId);
    }

    public static void setVoiceGroupId(@NotNull Context context, String groupId) {
        SharedPrefHelper.setString(context, PreferenceKeys.VoiceKeys.voiceSaveGroupId, groupId);
    }

    public static String getVoiceGroupId(@NotNull Context context) {
        return SharedPrefHelper.getString(context, PreferenceKeys.VoiceKeys.voiceSaveGroupId);
    }

    /**
     * The Boolean is unboxed when passed to setBoolean, so a null argument throws
     * NullPointerException.
     */
    public static void setVoicePermissionCheck(@NotNull Context context, Boolean check) {
        SharedPrefHelper.setBoolean(context, PreferenceKeys.VoiceKeys.voiceSavePermissionCheck, check);
    }

    public static boolean hasVoicePermissionCheck(@NotNull Context context) {
        return SharedPrefHelper.getBoolean(context, PreferenceKeys.VoiceKeys.voiceSavePermissionCheck);
    }

    /**
     * setObject turns the map into Gson JSON and writes it with apply, and a null map removes the
     * entry. The context must be non-null because setObject uses the preferences without a null
     * check.
     */
    public static void setVoiceVolumes(@NotNull Context context, HashMap hashMap) {
        SharedPrefHelper.setObject(context, PreferenceKeys.VoiceKeys.voiceSaveVolumes, hashMap);
    }

    /**
     * Returns an empty map when nothing is stored, because Gson parses the empty default string to
     * null. The TypeToken makes Gson read the values as Integer.
     */
    public static HashMap<String, Integer> getVoiceVolumes(@NotNull Context context) {
        return SharedPrefHelper.getHashMap(context, PreferenceKeys.VoiceKeys.voiceSaveVolumes);
    }

    public static void setActiveUserCheckedTime(Context context, long checked) {
        SharedPrefHelper.setLong(context, PreferenceKeys.DeviceKeys.activeUserCheckedTime, checked);
    }

    public static void setContentsServerUrl(Context context, String url) {
        SharedPrefHelper.setString(context, PreferenceKeys.SettingKeys.contentsServerUrl, url);
    }

    public static String getContentsServerUrl(Context context) {
        return SharedPrefHelper.getString(context, PreferenceKeys.SettingKeys.contentsServerUrl);
    }

    public static void setDeviceUuid(@NotNull Context context, String uuid) {
        SharedPrefHelper.setString(context, PreferenceKeys.DeviceKeys.deviceUuid, uuid);
    }

    public static String getDeviceUuid(@NotNull Context context) {
        // The fallback is null rather than the empty string, so a null result means no UUID has
        // been saved or the context is null.
        return SharedPrefHelper.getStringOr(context, PreferenceKeys.DeviceKeys.deviceUuid, null);
    }

    public static void setNcloggerInstall(Context  context, boolean install) {
        SharedPrefHelper.setBoolean(context, PreferenceKeys.SettingKeys.ncloggerInstall, install);
    }

    public static boolean isNcloggerInstall(Context  context) {
        return SharedPrefHelper.getBoolean(context, PreferenceKeys.SettingKeys.ncloggerInstall);
    }

    public static void setOldAppIconBadgeRemoveCheck(Context context, boolean check) {
        SharedPrefHelper.setBoolean(context, PreferenceKeys.SettingKeys.oldAppIconBadgeRemoveCheck, check);
    }

    public static boolean isOldAppIconBadgeRemoveCheck(Context context) {
        return SharedPrefHelper.getBoolean(context, PreferenceKeys.SettingKeys.oldAppIconBadgeRemoveCheck);
    }

    public static void setGameInfoKeys(Context context, String keys) {
        SharedPrefHelper.setString(context, PreferenceKeys.DeviceKeys.gameInfoKeys, keys);
    }

    public static String getGameInfoKeys(@NotNull Context context) {
        return SharedPrefHelper.getString(context, PreferenceKeys.DeviceKeys.gameInfoKeys);
    }

    public static void setGameInfoKeyGroup(Context context, String group) {
        SharedPrefHelper.setString(context, PreferenceKeys.DeviceKeys.gameInfoKeyGroup, group);
    }

    public static String getGameInfoKeyGroup(@NotNull Context context) {
        return SharedPrefHelper.getString(context, PreferenceKeys.DeviceKeys.gameInfoKeyGroup);
    }

    public static void setLimeAuthToken(Context context, String token) {
        SharedPrefHelper.setString(context, PreferenceKeys.AuthKeys.limeAuthToken, token);
    }

    public static String getLimeAuthToken(Context context) {
        return SharedPrefHelper.getString(context, PreferenceKeys.AuthKeys.limeAuthToken);
    }

    public static void setLimeBadgeCount(Context context, int badgeCount) {
        // Negative counts are clamped to 0, so -3 is stored and posted as 0 and 5 stays 5.
        int count = badgeCount < 0 ? 0 : badgeCount;
        SharedPrefHelper.setInt(context, PreferenceKeys.BadgeKeys.limeBadgeCount, count);
        // Posted after the synchronous commit, so a TabBadgeEvent subscriber that calls
        // getLimeBadgeCount reads the new value; the event carries the clamped count. With a null
        // context nothing is stored, but the event is still posted.
        org.greenrobot.eventbus.EventBus.getDefault().post(new TabBadgeEvent(count));
    }

    public static int getLimeBadgeCount(Context context) {
        return SharedPrefHelper.getInt(context, PreferenceKeys.BadgeKeys.limeBadgeCount);
    }

    public static void setGameOrder(Context context, String gameOrder) {
        SharedPrefHelper.setString(context, PreferenceKeys.PushKeys.gameOrder, gameOrder);
    }

    public static String getGameOrder(Context context) {
        // An empty stored order triggers seeding with the game-character codes from GameCodes
        // through saveGameOrderList before the read below.
        if (TextUtils.isEmpty(SharedPrefHelper.getString(context, PreferenceKeys.PushKeys.gameOrder))) {
            GameOrderUtilsKt.saveGameOrderList(Arrays.asList(GameCodes.CharacterType.Companion.getGameCodes(GameCodes.CharacterType.GAME_CHARACTER)), context);
        }

        // Read a second time so anything the seeding call wrote is returned; if nothing was
        // written, the result is still the empty string.
        return SharedPrefHelper.getString(context, PreferenceKeys.PushKeys.gameOrder);
    }

    public static void setShowTranslation(Context context, String showTranslation) {
        // Only the exact string "1" stores true; "0", "true", null or any other value stores
        // false.
        SharedPrefHelper.setBoolean(context, PreferenceKeys.ChatKeys.isShowTranslationKey, TextUtils.equals("1", showTranslation));
    }

    public static boolean isShowTranslation(Context context) {
        return SharedPrefHelper.getBoolean(context, PreferenceKeys.ChatKeys.isShowTranslationKey);
    }

    public static void setWorldChatLevelLimit(Context context, int level) {
        SharedPrefHelper.setInt(context, PreferenceKeys.WorldChatKeys.worldChatLevelLimitKey, level);
    }

    public static int getWorldChatLevelLimit(Context context) {
        // Returns 0 when no limit has been stored.
        return SharedPrefHelper.getInt(context, PreferenceKeys.WorldChatKeys.worldChatLevelLimitKey);
    }

    public static void setWorldChatRankJson(Context context, String json) {
        SharedPrefHelper.setString(context, PreferenceKeys.WorldChatKeys.worldChatRankJsonKey, json);
    }

    public static String getWorldChatRankJson(Context context) {
        return SharedPrefHelper.getString(context, PreferenceKeys.WorldChatKeys.worldChatRankJsonKey);
    }

    public static void setWorldChatBlockCharList(Context context, Set<String> charList, String gameCode) {
        // Each game code gets its own set under the prefix plus the code; a null gameCode appends
        // the text "null" through string concatenation.
        SharedPrefHelper.setStringSet(context, PreferenceKeys.WorldChatKeys.worldChatBlockCharListKey + gameCode, charList);
    }

    public static Set<String> getWorldChatBlockCharList(Context context, String gameCode) {
        // Returns null, not an empty set, when nothing was stored for that game or the context is
        // null.
        return SharedPrefHelper.getStringSet(context, PreferenceKeys.WorldChatKeys.worldChatBlockCharListKey + gameCode);
    }

    public static void setShowEmojiNewIcon(Context context, boolean isShow, String gameCode) {
        // Each game has its own flag, and it reads as false until set.
        SharedPrefHelper.setBoolean(context, PreferenceKeys.ChatKeys.isShowEmojiNewIconKey + gameCode, isShow);
    }

    public static boolean isShowEmojiNewIcon(Context context, String gameCode) {
        return SharedPrefHelper.getBoolean(context, PreferenceKeys.ChatKeys.isShowEmojiNewIconKey + gameCode);
    }

    public static void setOpenSourceLicenseUrl(Context context, String url) {
        SharedPrefHelper.setString(context, PreferenceKeys.SettingKeys.openSourceLicenseUrl, url);
    }

    public static String getOpenSourceLicenseUrl(Context context) {
        // When no URL has been saved, a fixed default address is returned instead of the empty
        // string.
        return SharedPrefHelper.getStringOr(context, PreferenceKeys.SettingKeys.openSourceLicenseUrl, "https://policy.example/api/view/mobile/oss_license");
    }
}
