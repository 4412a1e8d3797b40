/*
 * Holds the SDK configuration as public section objects for network, setting, locale, theme, web
 * and game data, plus a free-form extras map, all filled in through the public fields.
 * Companion.load fetches the stored instance from CommunityCore by class. overwrite merges a
 * second instance into this one section by section, so a partial environment updates only the
 * values it carries. The section types are inner, not static, classes, so each one belongs to an
 * enclosing BEnvironment. The getters return fields as they are, except that
 * EnvSetting.isAlarmViewEnable and EnvTheme.getBi add fallbacks.
 */
package com.sybenex.sdk.community.board;

import android.text.TextUtils;

import com.sybenex.sdk.community.CommunityCore;

import java.util.Map;

public class BEnvironment {
    public static class Companion {
        /**
         * Looks the instance up in CommunityCore by class on every call, and nothing is cached
         * here.
         */
        public static BEnvironment load() {
            return CommunityCore.getEnvironment(BEnvironment.class);
        }
    }

    /**
     * Each section field, like the extras map, is null until something assigns it, since none has
     * an initializer and there is no constructor. The getters return it unchecked, so callers must
     * allow for null.
     */
    public EnvNetwork network;
    public EnvSetting setting;
    public EnvLocale locale;
    public EnvTheme theme;
    public EnvWeb web;
    public EnvGameData gameData;
    /**
     * overwrite adds incoming keys to this map rather than replacing it when both maps exist.
     */
    public Map<String, Object> extras;

    public EnvNetwork getNetwork() {
        return network;
    }

    public EnvSetting getSetting() {
        return setting;
    }

    public EnvLocale getLocale() {
        return locale;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    /**
     * Merges another environment into this one, section by section, and a null incoming section
     * leaves ours untouched. If our section is null, the incoming object itself is adopted rather
     * than copied, so later changes to either one are shared. Otherwise each section copies each of
     * its non-empty fields.
     */
    public void overwrite(BEnvironment environment) {
        // TextUtils.isEmpty is true for both null and "", so neither can clear a value: with ours
        // apiGateUrl "a" and incoming "", apiGateUrl stays "a". The same rule guards every string
        // field in this method.
        if(environment.network != null) {
            if (network == null) {
                // From here on both environments hold the same EnvNetwork, so the copies below
                // assign each field to itself and change nothing.
                network = environment.network;
            }
            // Ten of the twelve URLs are merged. searchSuggestUrl and webContentsUrl are not
            // copied, so they change only when the whole section is adopted.
            if (!TextUtils.isEmpty(environment.network.apiGateUrl)) {
                network.apiGateUrl = environment.network.getApiGateUrl();
            }
            if (!TextUtils.isEmpty(environment.network.loginWebUrl)) {
                network.loginWebUrl = environment.network.getLoginWebUrl();
            }
            if (!TextUtils.isEmpty(environment.network.searchUrl)) {
                network.searchUrl = environment.network.getSearchUrl();
            }
            if (!TextUtils.isEmpty(environment.network.promotionUrl)) {
                network.promotionUrl = environment.network.getPromotionUrl();
            }
            if (!TextUtils.isEmpty(environment.network.profileImageUrl)) {
                network.profileImageUrl = environment.network.getProfileImageUrl();
            }
            if (!TextUtils.isEmpty(environment.network.bucketsUrl)) {
                network.bucketsUrl = environment.network.getBucketsUrl();
            }
            if (!TextUtils.isEmpty(environment.network.configUrl)) {
                network.configUrl = environment.network.getConfigUrl();
            }
            if (!TextUtils.isEmpty(environment.network.limeUrl)) {
                network.limeUrl = environment.network.getLimeUrl();
            }
            if (!TextUtils.isEmpty(environment.network.nemoUrl)) {
                network.nemoUrl = environment.network.getNemoUrl();
            }
            if (!TextUtils.isEmpty(environment.network.emblemThumbnailUrl)) {
                network.emblemThumbnailUrl = environment.network.getEmblemThumbnailUrl();
            }
        }

        // All three web URLs are merged under the non-empty rule.
        if(environment.web != null) {
            if (web == null) {
                web = environment.web;
            }
            if (!TextUtils.isEmpty(environment.web.accountReportingWebUrl)) {
                web.accountReportingWebUrl = environment.web.getAccountReportingWebUrl();
            }
            if (!TextUtils.isEmpty(environment.web.inquiryWebUrl)) {
                web.inquiryWebUrl = environment.web.getInquiryWebUrl();
            }
            if (!TextUtils.isEmpty(environment.web.guideBookWebUrl)) {
                web.guideBookWebUrl = environment.web.getGuideBookWebUrl();
            }
        }

        if(environment.theme != null) {
            if (theme == null) {
                theme = environment.theme;
            }
            // A new EnvTheme starts with iconStyle "0", which is non-empty, so an incoming theme
            // still holding that initial value replaces ours with "0".
            if (!TextUtils.isEmpty(environment.theme.iconStyle)) {
                theme.iconStyle = environment.theme.getIconStyle();
            }
            // bi and biAndroid are copied separately rather than through getBi, which would fold
            // them into one value. Keeping both lets getBi still prefer biAndroid afterwards.
            if (!TextUtils.isEmpty(environment.theme.bi)) {
                theme.bi = environment.theme.bi;
            }
            if (!TextUtils.isEmpty(environment.theme.biAndroid)) {
                theme.biAndroid = environment.theme.biAndroid;
            }
            if(environment.theme.backgroundOpacity > 0) {
                theme.backgroundOpacity = environment.theme.backgroundOpacity;
            }
        }

        // Only the keys checked below plus the two flags after them are merged, so playncAppId,
        // alarmViewEnable and the other boolean flags keep our values.
        if(environment.setting != null) {
            if (setting == null) {
                setting = environment.setting;
            }
            if (!TextUtils.isEmpty(environment.setting.gameName)) {
                setting.gameName = environment.setting.getGameName();
            }
            // configVersion starts at 1 in a new EnvSetting, so an incoming setting still holding
            // that value passes this check: ours 5 becomes 1.
            if (environment.setting.configVersion > 0) {
                setting.configVersion = environment.setting.getConfigVersion();
            }
            if (!TextUtils.isEmpty(environment.setting.notificationKey)) {
                setting.notificationKey = environment.setting.getNotificationKey();
            }
            if (!TextUtils.isEmpty(environment.setting.searchKey)) {
                setting.searchKey = environment.setting.getSearchKey();
            }
            if (!TextUtils.isEmpty(environment.setting.promotionKey)) {
                setting.promotionKey = environment.setting.getPromotionKey();
            }
            if (!TextUtils.isEmpty(environment.setting.clanNameResourceKey)) {
                setting.clanNameResourceKey = environment.setting.getClanNameResourceKey();
            }
            if (!TextUtils.isEmpty(environment.setting.gameDataKey)) {
                setting.gameDataKey = environment.setting.getGameDataKey();
            }
            if (!TextUtils.isEmpty(environment.setting.bucketKey)) {
                setting.bucketKey = environment.setting.getBucketKey();
            }
            if (!TextUtils.isEmpty(environment.setting.serverBoardAlias)) {
                setting.serverBoardAlias = environment.setting.getServerBoardAlias();
            }
            if (!TextUtils.isEmpty(environment.setting.appGroupCode)) {
                setting.appGroupCode = environment.setting.getAppGroupCode();
            }
            if(!TextUtils.isEmpty(environment.setting.widgetItem)) {
                setting.widgetItem = environment.setting.getWidgetItem();
            }
            // These two flags take no check and are copied on every merge with a non-null
            // setting, so an incoming false turns them off even if ours was true.
            setting.liveEnable = environment.setting.getLiveEnable();
            setting.calendarEnable = environment.setting.getCalendarEnable();
        }

        // All three game-data strings are merged under the non-empty rule.
        if(environment.gameData != null) {
            if(gameData == null) {
                gameData = environment.gameData;
            }
            if(!TextUtils.isEmpty(environment.gameData.server)){
                gameData.server = environment.gameData.getServer();
            }
            if(!TextUtils.isEmpty(environment.gameData.groupInfo)) {
                gameData.groupInfo = environment.gameData.getGroupInfo();
            }
            if(!TextUtils.isEmpty(environment.gameData.groupMember)) {
                gameData.groupMember = environment.gameData.getGroupMember();
            }
        }

        if(environment.locale != null) {
            if(locale == null) {
                locale = environment.locale;
            }
            // A new EnvLocale starts with "ko_KR" and "kr", both non-empty, so an incoming locale
            // that kept them replaces ours with those values.
            if(!TextUtils.isEmpty(environment.locale.getBucketsLocale())) {
                locale.bucketsLocale = environment.locale.getBucketsLocale();
            }
            if(!TextUtils.isEmpty(environment.locale.getWebRegionKey())) {
                locale.webRegionKey = environment.locale.getWebRegionKey();
            }
        }

        if(environment.extras != null) {
            if(extras == null) {
                extras = environment.extras;
            } else {
                // Incoming keys replace ours even when they map to null, and keys found only in
                // ours remain: {a=1, b=2} merged with {b=3, c=null} gives {a=1, b=3, c=null}.
                for(String key : environment.extras.keySet()) {
                    extras.put(key, environment.extras.get(key));
                }
            }
        }
    }

    /**
     * As an inner, non-static class, an instance needs an enclosing BEnvironment. Primitive flags
     * default to false, while alarmViewEnable is a boxed Boolean so that null can stand for unset.
     */
    public class EnvSetting {
        public String gameName;
        public int configVersion = 1;
        public String notificationKey;
        public String searchKey;
        public String promotionKey;
        public String clanNameResourceKey;
        public String gameDataKey;
        public String bucketKey;
        public String appGroupCode;
        public String serverBoardAlias;
        public String playncAppId; // Plaync 앱 ID
        public boolean publicClanNameEnable; // 공개 클랜 카드뷰 클랜명 on/off 기능
        public boolean characterIdentityEnable; // 컬렉션 캐릭터 카드 표시 on/off 기능
        public boolean androidAchievementEnable; // 업적 기능 사용 여부
        public boolean liveEnable; // 실시간 방송 탭 on/off 기능
        public boolean calendarEnable; // 캘린더 기능 on/off 기능
        public boolean changeProfileImageEnable; // 프로필 이미지 변경 여부
        public String widgetItem; //대분류 탭 관리 아이템
        public Boolean alarmViewEnable; //알림 기능 사용여부(default : true)

        public String getGameName() { return gameName; }
        public int  getConfigVersion() { return configVersion; }
        public String getNotificationKey() { return notificationKey; }
        public String getSearchKey() { return searchKey; }
        public String getPromotionKey() { return promotionKey; }
        public String getClanNameResourceKey() { return clanNameResourceKey; }
        public String getGameDataKey() { return gameDataKey; }
        public String getBucketKey() { return bucketKey; }
        public String getServerBoardAlias() { return serverBoardAlias; }
        public String getAppGroupCode() { return appGroupCode; }
        public String getPlayncAppId() { return playncAppId; }
        public boolean isPublicClanNameEnable() { return publicClanNameEnable; }
        public boolean isCharacterIdentityEnable() { return characterIdentityEnable; }
        public boolean isAndroidAchievementEnable() { return androidAchievementEnable; }
        public boolean getLiveEnable() { return liveEnable; }
        public boolean getCalendarEnable() { return calendarEnable; }

        public String getWidgetItem() { return widgetItem; }
        /**
         * Unboxes only a non-null value, so an unset flag reads as true instead of throwing, and
         * an explicit false reads as false.
         */
        public boolean isAlarmViewEnable() { return alarmViewEnable == null ? true : alarmViewEnable; }

        public boolean isChangeProfileImageEnable() { return changeProfileImageEnable; }

        public String toString() {
            return "EnvSetting{" +
                    "gameName='" + gameName + '\'' +
                    ", configVersion=" + configVersion +
                    ", notificationKey='" + notificationKey + '\'' +
                    ", searchKey='" + searchKey + '\'' +
                    ", promotionKey='" + promotionKey + '\'' +
                    ", clanNameResourceKey='" + clanNameResourceKey + '\'' +
                    ", gameDataKey='" + gameDataKey + '\'' +
                    ", bucketKey='" + bucketKey + '\'' +
                    ", appGroupCode='" + appGroupCode + '\'' +
                    ", serverBoardAlias='" + serverBoardAlias + '\'' +
                    ", playncAppId='" + playncAppId + '\'' +
                    ", publicClanNameEnable=" + publicClanNameEnable + '\'' +
                    ", characterIdentityEnable=" + characterIdentityEnable + '\'' +
                    ", androidAchievementEnable=" + androidAchievementEnable + '\'' +
                    ", changeProfileImageEnable=" + changeProfileImageEnable + '\'' +
                    ", liveEnable=" + liveEnable + '\'' +
                    ", calendarEnable=" + calendarEnable + '\'' +
                    ", widgetItem=" + widgetItem + '\'' +
                    ", alarmViewEnable=" + alarmViewEnable +
                    '}';
        }
    }

    /**
     * Plain holder of service URLs, and nothing here checks or normalizes them.
     */
    public class EnvNetwork {
        public String apiGateUrl;
        public String loginWebUrl;
        public String searchUrl;
        public String searchSuggestUrl;
        public String promotionUrl;
        public String profileImageUrl;
        public String bucketsUrl;
        public String configUrl;
        public String webContentsUrl;
        public String nemoUrl;
        public String limeUrl;
        public String emblemThumbnailUrl;

        public String getApiGateUrl() {
            return apiGateUrl;
        }

        public String getLoginWebUrl() {
            return loginWebUrl;
        }

        public String getSearchUrl() { return searchUrl; }

        public String getSearchSuggestUrl() { return searchSuggestUrl; }

        public String getPromotionUrl() {
            return promotionUrl;
        }

        public String getProfileImageUrl() {
            return profileImageUrl;
        }

        public String getBucketsUrl() {
            return bucketsUrl;
        }

        public String getConfigUrl() {
            return configUrl;
        }

        public String getWebContentsUrl() {
            return webContentsUrl;
        }

        public String getNemoUrl() {
            return nemoUrl;
        }

        public String getLimeUrl() {
            return limeUrl;
        }

        public String getEmblemThumbnailUrl() {
            return emblemThumbnailUrl;
        }

        public String toString() {
            return "EnvNetwork{" +
                    "apiGateUrl='" + apiGateUrl + '\'' +
                    ", loginWebUrl='" + loginWebUrl + '\'' +
                    ", searchUrl='" + searchUrl + '\'' +
                    ", searchSuggestUrl='" + searchSuggestUrl + '\'' +
                    ", promotionUrl='" + promotionUrl + '\'' +
                    ", profileImageUrl='" + profileImageUrl + '\'' +
                    ", bucketsUrl='" + bucketsUrl + '\'' +
                    ", configUrl='" + configUrl + '\'' +
                    ", webContentsUrl='" + webContentsUrl + '\'' +
                    ", nemoUrl='" + nemoUrl + '\'' +
                    ", limeUrl='" + limeUrl + '\'' +
                    ", emblemThumbnailUrl='" + emblemThumbnailUrl + '\'' +
                    '}';
        }
    }

    /**
     * Starts with Korean defaults, which stay until they are assigned or merged.
     */
    public class EnvLocale {
        public String bucketsLocale = "ko_KR";
        public String webRegionKey = "kr";

        public String getBucketsLocale() {
            return bucketsLocale;
        }

        public String getWebRegionKey() {
            return webRegionKey;
        }

        public String toString() {
            return "EnvLocale{" +
                    "bucketsLocale='" + bucketsLocale + '\'' +
                    ", webRegionKey='" + webRegionKey + '\'' +
                    '}';
        }
    }

    public class EnvTheme {
        public String bi = null;
        public String biAndroid = null;
        public String iconStyle = "0";
        /**
         * -1 means unset, and overwrite() copies only values above 0, as Gson leaves an absent one 0.
         */
        public int backgroundOpacity = -1;

        /**
         * Prefers biAndroid when it is non-empty and falls back to bi, which may be null: bi "x"
         * with biAndroid "" gives "x".
         */
        public String getBi() { return TextUtils.isEmpty(biAndroid) ? bi : biAndroid;}
        public String getIconStyle() { return iconStyle;}

        public String toString() {
            return "EnvTheme{" +
                    "bi='" + bi + '\'' +
                    ", biAndroid='" + biAndroid + '\'' +
                    ", iconStyle='" + iconStyle + '\'' +
                    ", backgroundOpacity=" + backgroundOpacity +
                    '}';
        }
    }

    /**
     * Has no toString, so the outer toString prints this section in the default Object form.
     */
    public class EnvWeb {
        public String inquiryWebUrl;
        public String accountReportingWebUrl;
        public String guideBookWebUrl;
        public String getInquiryWebUrl() { return inquiryWebUrl;}
        public String getAccountReportingWebUrl() { return accountReportingWebUrl;}
        public String getGuideBookWebUrl() { return guideBookWebUrl;}
    }

    /**
     * Holds the three strings that overwrite merges from gameData.
     */
    public class EnvGameData {
        public String server;
        public String groupInfo;
        public String groupMember;

        public String getServer() {
            return server;
        }
        public String getGroupInfo() { return groupInfo; }
        public String getGroupMember() { return groupMember; }

        public String toString() {
            return "EnvGameData{" +
                    "server='" + server + "'" +
                    "groupInfo='" + groupInfo + "'" +
                    "groupMember='" + groupMember +
                    '}';
        }
    }

    @Override
    public String toString() {
        // Prints under the label SDKEnvironment and leaves out gameData. Each section prints
        // through its own toString, or as null.
        return "SDKEnvironment{" +
                "network=" + network +
                ", setting=" + setting +
                ", locale=" + locale +
                ", theme=" + theme +
                ", web=" + web +
                ", extras=" + extras +
                '}';
    }
}
