/*
 * Holds the SDK's runtime configuration as public static fields that the rest of the code reads
 * directly. set copies values out of a BEnvironment into those fields and keeps that object in
 * env: network URLs, web page URLs, setting flags and keys, locale values and optional game data.
 * overwrite loads a BEnvironment, merges it into env and runs set again. setServerConfig applies a
 * server map: when its emergency_config entry is true, it writes values by reflection into env's
 * nested objects or extras maps and runs set again, and then it applies a few single keys.
 * overwrite dereferences env, so set must have run first.
 */
package com.sybenex.sdk.community.board.api;

import android.text.TextUtils;

import com.sybenex.sdk.community.CommunityCoreEnvironment;
import com.sybenex.sdk.community.board.BEnvironment;
import com.sybenex.sdk.community.utils.CLog;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class RuntimeEnvironment {
    /**
     * The environment last passed to set; isFullScreen reads its extras, setServerConfig writes
     * into it by reflection, and overwrite merges new values into it.
     */
    public static BEnvironment env;

    public static String VERSION = "v1.0/";
    public static String PLATFORM = "Android";
    public static String APP_CONFIG_TYPE = "2";
    public static String APIGATE_URL;
    public static String CONFIG_URL;
    public static String NOTIFICATION_FILTER_NAME;        // 푸시를 걸러내기 위한 추가 파라미터 키값

    public static String LOGIN_URL;
    public static String SEARCH_ENGINE_HOST_URL;
    public static String SEARCH_SERVICE_ALIAS;
    public static String PROMOTION_URL;
    public static String PROMOTION_KEY;
    public static String PROFILE_IMAGE_HOST_URL;
    public static String BUCKET_HOST_URL;
    /**
     * Replaced by the locale's buckets value on every call to set, so this initial value only
     * holds before set runs.
     */
    public static String BUCKET_LOCALE = "ko_KR";

    public static String WEB_CONTENTS_HOST;
    public static String CS_INQUIRY_URL;
    public static String ACCOUNT_REPORT_URL;
    public static String GUIDE_BOOK_URL;
    public static boolean ON_REVIEWING;
    public static boolean SHOW_SIEGE_RANKING;

    public static String NEMO_URL;
    public static String LIME_URL;
    public static String EMBLEM_THUMBNAIL_URL;
    public static String GAME_NAME;
    public static String GROUP_NAME;
    public static String GAMEDATA_GAME_KEY;
    /**
     * These three game data values are replaced only when the environment has a non-null gameData,
     * so otherwise they keep their earlier contents.
     */
    public static String GAMEDATA_SERVER = "";
    public static String BUILD_AGE;
    public static String BOARD_SERVER_ALIAS;
    public static String BUCKET_KEY;
    public static String GAMEDATA_GROUPMEMBER = "";
    public static String GAMEDATA_GROUPINFO = "";
    public static String REGION;
    public static String APP_GROUP_CODE;
    /**
     * Defaults to true until set copies the clan-name setting.
     */
    public static boolean IS_NEED_SHOW_GUILD_NAME = true;
    public static boolean BASE_ON_CHARACTER_IDENTITY;
    public static boolean IS_USING_GOOGLE_PLAY_GAME;
    public static boolean IS_ENABLE_CHANGE_PROFILE_IMAGE = true;
    public static String WIDGET_ITEM = "";
    public static boolean CALENDAR_ENABLE;
    public static boolean LIVE_ENABLE;
    public static boolean LIVE_BETA_ENABLE;
    public static boolean ALARM_VIEW_ENABLE = true;  // 알림 메뉴 활성화 여부
    /**
     * Kept at this initial value unless set receives a non-empty app id from the settings.
     */
    public static String PLAYNC_APP_ID = "YOUR_PLAYNC_APP_ID";


    /**
     * API calls count as enabled only once set has stored a gateway URL; a null or empty value
     * gives false.
     */
    public static boolean isEnableApi() {
        return !TextUtils.isEmpty(APIGATE_URL);
    }

    public static String getProfileUrl(String profileName) {
        // Plain concatenation with no separator of its own: a host of h/ and a name of p.png give
        // h/account_profile_images/p.png.
        return PROFILE_IMAGE_HOST_URL + "account_profile_images/" + profileName;
    }

    public static String getGameName() {
        // Turns null into an empty string so callers can use the result without a null check.
        if (TextUtils.isEmpty(GAME_NAME)) {
            return "";
        }
        return GAME_NAME;
    }

    /**
     * Returns true when there is no env, no extras map, or no "fullScreen" key. A value stored
     * under that key is read through its string form, so a Boolean or a String both work.
     */
    public static boolean isFullScreen() {
        if (env != null) {
            if (env.extras != null) {
                if (env.extras.containsKey("fullScreen")) {
                    return Boolean.parseBoolean(String.valueOf(env.extras.get("fullScreen")));
                }
            }
        }
        return true;
    }

    /**
     * Returns env, which now holds the merged values, not the freshly loaded object.
     */
    static BEnvironment overwrite() {
        overwrite(BEnvironment.Companion.load());
        return env;
    }

    /**
     * Network URLs pass through BConfig.urlCheck, while the login, web page and content URLs are
     * copied unchanged. ON_REVIEWING, SHOW_SIEGE_RANKING, LIVE_BETA_ENABLE, BUILD_AGE and
     * APP_GROUP_CODE are not assigned here and keep their earlier values.
     */
    public static BEnvironment set(BEnvironment environment) {
        env = environment;
        RuntimeEnvironment.APIGATE_URL = BConfig.urlCheck(environment.network.getApiGateUrl());
        RuntimeEnvironment.CONFIG_URL = BConfig.urlCheck(environment.network.getConfigUrl());
        RuntimeEnvironment.LOGIN_URL = environment.network.getLoginWebUrl();
        RuntimeEnvironment.SEARCH_ENGINE_HOST_URL = BConfig.urlCheck(environment.network.getSearchUrl());
        RuntimeEnvironment.PROMOTION_URL = BConfig.urlCheck(environment.network.getPromotionUrl());
        RuntimeEnvironment.PROFILE_IMAGE_HOST_URL = BConfig.urlCheck(environment.network.getProfileImageUrl());
        RuntimeEnvironment.BUCKET_HOST_URL = BConfig.urlCheck(environment.network.getBucketsUrl());

        RuntimeEnvironment.CS_INQUIRY_URL = environment.web.getInquiryWebUrl();
        RuntimeEnvironment.ACCOUNT_REPORT_URL = environment.web.getAccountReportingWebUrl();
        RuntimeEnvironment.GUIDE_BOOK_URL = environment.web.getGuideBookWebUrl();

        RuntimeEnvironment.WEB_CONTENTS_HOST = environment.network.getWebContentsUrl();
        RuntimeEnvironment.NEMO_URL = environment.network.getNemoUrl();
        RuntimeEnvironment.LIME_URL = environment.network.getLimeUrl();
        RuntimeEnvironment.EMBLEM_THUMBNAIL_URL = environment.network.getEmblemThumbnailUrl();
        RuntimeEnvironment.GAME_NAME = environment.setting.getGameName();
        RuntimeEnvironment.NOTIFICATION_FILTER_NAME = environment.setting.getNotificationKey();
        RuntimeEnvironment.SEARCH_SERVICE_ALIAS = environment.setting.getSearchKey();
        RuntimeEnvironment.PROMOTION_KEY = environment.setting.getPromotionKey();
        RuntimeEnvironment.GROUP_NAME = environment.setting.getClanNameResourceKey();
        RuntimeEnvironment.GAMEDATA_GAME_KEY = environment.setting.getGameDataKey();
        RuntimeEnvironment.BUCKET_KEY = environment.setting.getBucketKey();
        RuntimeEnvironment.BOARD_SERVER_ALIAS = environment.setting.getServerBoardAlias();
        RuntimeEnvironment.IS_NEED_SHOW_GUILD_NAME = environment.setting.isPublicClanNameEnable();
        RuntimeEnvironment.BASE_ON_CHARACTER_IDENTITY = environment.setting.isCharacterIdentityEnable();
        RuntimeEnvironment.IS_USING_GOOGLE_PLAY_GAME = environment.setting.isAndroidAchievementEnable();
        RuntimeEnvironment.IS_ENABLE_CHANGE_PROFILE_IMAGE = environment.setting.isChangeProfileImageEnable();
        RuntimeEnvironment.LIVE_ENABLE = environment.setting.getLiveEnable();
        RuntimeEnvironment.CALENDAR_ENABLE = environment.setting.getCalendarEnable();
        if (!TextUtils.isEmpty(environment.setting.getPlayncAppId())) {
            RuntimeEnvironment.PLAYNC_APP_ID = environment.setting.getPlayncAppId();
        }
        // REGION first takes the raw key, and a non-empty key is then lowercased with Locale.ROOT,
        // so KR becomes kr whatever the device locale.
        if (!TextUtils.isEmpty(RuntimeEnvironment.REGION = environment.locale.getWebRegionKey())) {
            RuntimeEnvironment.REGION = RuntimeEnvironment.REGION.toLowerCase(Locale.ROOT);
        }
        RuntimeEnvironment.BUCKET_LOCALE = environment.locale.getBucketsLocale();
        RuntimeEnvironment.WIDGET_ITEM = environment.setting.getWidgetItem();
        if (environment.gameData != null) {
            RuntimeEnvironment.GAMEDATA_SERVER = environment.gameData.getServer();
            RuntimeEnvironment.GAMEDATA_GROUPINFO = environment.gameData.getGroupInfo();
            RuntimeEnvironment.GAMEDATA_GROUPMEMBER = environment.gameData.getGroupMember();
        }
        // 알림 메뉴 활성화 여부
        RuntimeEnvironment.ALARM_VIEW_ENABLE = environment.setting.isAlarmViewEnable();

        CLog.i("Loaded-Config: From Local");
        return environment;
    }

    /**
     * Blocks run in order, each inside its own try, so a failure in one block does not stop the
     * blocks after it. webcontents_host, live_enable and calendar_enable are applied after
     * set(env), so they win over the values set has just copied.
     */
    static void setServerConfig(Map<String, Object> stringMap) {
        try {
            if (stringMap.containsKey("emergency_config")) {
                // The value is cast to String, so a non-String value throws ClassCastException,
                // which the outer catch logs, and the reflective pass is skipped.
                boolean emergency_config = Boolean.parseBoolean((String) stringMap.get("emergency_config"));
                if (emergency_config) {
                    Set<String> keySet = stringMap.keySet();
                    for (String key : keySet) {
                        if (TextUtils.isEmpty(key)) {
                            continue;
                        }
                        // Every public field of BEnvironment is scanned for each key. A key can
                        // therefore reach several nested objects and is written into each one that
                        // declares a public field of that exact name.
                        Field[] envFields = BEnvironment.class.getFields();
                        for (Field envField : envFields) {
                            envField.setAccessible(true);
                            if (envField.getType() == Map.class) {
                                if (key.startsWith("extras_")) {
                                    try {
                                        Map object = (Map) envField.get(env);
                                        // replace removes every occurrence of extras_, not only
                                        // the leading one: extras_fullScreen is stored as
                                        // fullScreen, which isFullScreen then reads. A null map
                                        // here throws, and the outer catch ends the whole pass.
                                        object.put(key.replace("extras_", ""), stringMap.get(key));
                                    } catch (IllegalAccessException e) {
                                        CLog.e(e);
                                    }
                                }
                            } else {
                                Object object = envField.get(env);
                                if (object != null) {
                                    Field field = null;
                                    try {
                                        // A missing field is expected for most pairs of key and
                                        // object and just means this object is left alone.
                                        field = object.getClass().getField(key);
                                    } catch (NoSuchFieldException e) {
                                    }
                                    if (field != null) {
                                        field.setAccessible(true);
                                        Object value = stringMap.get(key);
                                        if (value != null) {
                                            // Values are converted from their string form. The
                                            // string 12 becomes the int 12, while a non-numeric
                                            // string throws NumberFormatException. The outer catch
                                            // then stops the pass and skips set(env), so fields
                                            // written before the failure stay in env without being
                                            // copied to the static fields.
                                            if (field.getType() == int.class) {
                                                field.set(object, Integer.valueOf(value.toString()));
                                            } else if (field.getType() == long.class) {
                                                field.set(object, Long.valueOf(value.toString()));
                                            } else if (field.getType() == double.class) {
                                                field.set(object, Double.valueOf(value.toString()));
                                            } else if (field.getType() == float.class) {
                                                field.set(object, Float.valueOf(value.toString()));
                                            } else if (field.getType() == boolean.class) {
                                                // Boolean.valueOf never throws; any string other
                                                // than a case-insensitive true gives false.
                                                field.set(object, Boolean.valueOf(value.toString()));
                                            } else if (field.getType() == String.class) {
                                                field.set(object, value.toString());
                                            } else {
                                                // Fields of other types receive the raw map value;
                                                // if its type does not match, set throws
                                                // IllegalArgumentException, which the outer catch
                                                // handles.
                                                field.set(object, value);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                set(env);
            }
            // This runs whether or not emergency_config was present, logging env after any
            // reflective changes.
            CLog.d(env.toString());
        } catch (Exception e) {
            CLog.e(e);
        }
        try {
            if (stringMap.containsKey("webcontents_host")) {
                RuntimeEnvironment.WEB_CONTENTS_HOST = (String) stringMap.get("webcontents_host");
            }
        } catch (Exception e) {
            CLog.e(e);
        }

        try {
            // If the value cannot be read as a String, the forced log flag falls back to false.
            if (stringMap.containsKey("enable_force_log")) {
                boolean enableForceLog = Boolean.parseBoolean((String) stringMap.get("enable_force_log"));
                CommunityCoreEnvironment.IS_ENABLE_FORCE_LOG = enableForceLog;
            }
        } catch (Exception e) {
            CLog.e(e);
            CommunityCoreEnvironment.IS_ENABLE_FORCE_LOG = false;
        }

        try {
            if (stringMap.containsKey("on_reviewing")) {
                // On failure this flag resets to false, and SHOW_SIEGE_RANKING below does the
                // same.
                ON_REVIEWING = Boolean.parseBoolean((String) stringMap.get("on_reviewing"));
            }
        } catch (Exception e) {
            CLog.e(e);
            ON_REVIEWING = false;
        }


        try {
            if (stringMap.containsKey("show_siege_ranking")) {
                SHOW_SIEGE_RANKING = Boolean.parseBoolean((String) stringMap.get("show_siege_ranking"));
            }
        } catch (Exception e) {
            CLog.e(e);
            SHOW_SIEGE_RANKING = false;
        }

        try {
            if (stringMap.containsKey("live_enable")) {
                // Unlike the blocks above, a failure here leaves LIVE_ENABLE and CALENDAR_ENABLE
                // at their previous values.
                LIVE_ENABLE = Boolean.parseBoolean((String) stringMap.get("live_enable"));
            }
        } catch (Exception e) {
            CLog.e(e);
        }

        try {
            if (stringMap.containsKey("calendar_enable")) {
                CALENDAR_ENABLE = Boolean.parseBoolean((String) stringMap.get("calendar_enable"));
            }
        } catch (Exception e) {
            CLog.e(e);
        }

        CLog.i("Loaded-Config: From Server");
    }

    /**
     * Overrides the API gateway URL.
     *
     * @param apiGateUrl
     */
    private static void testApiGateUrl(String apiGateUrl) {
        APIGATE_URL = apiGateUrl;
    }

    /**
     * BEnvironment.overwrite merges the argument into env, and set then copies the merged values
     * to the static fields. The method returns the argument rather than env and requires env to be
     * non-null.
     */
    private static BEnvironment overwrite(BEnvironment environment) {
        env.overwrite(environment);
        RuntimeEnvironment.set(env);

        CLog.i("Overwrite-Config");
        return environment;
    }

}
