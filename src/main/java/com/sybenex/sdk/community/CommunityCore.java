/*
 * Holds process-wide SDK state in static fields that the getters read back. Each getter for the
 * credentials or config returns null until initialize has run. The one-path initialize asks
 * _NcMobileSdkBridge for the app id, signature and version, and throws if the platform SDK class
 * is absent. The full initialize records the context and credentials once, then loads the local
 * config text through _LocalConfigLoader. Locale reads and writes go through the
 * _CommunitySdkLocaleObservable singleton, and logging is switched through CLog.
 */
package com.sybenex.sdk.community;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.sybenex.sdk.community.utils.CLog;
import com.sybenex.sdk.community.utils.LocaleUtils;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunityCore {

    private static final String TAG = CommunityCore.class.getSimpleName();
    private static final String STRING_FORMAT_CORE_VERSION = "Core Ver %s";
    private static final String STRING_FORMAT_SDK_VERSION_NAME = "CommunitySDK %s";

    /**
     * Set once by initialize and never cleared, so every later initialize call is ignored for the
     * rest of the process.
     */
    private static boolean isInitialized;
    private static Context context;
    private static String appId;
    private static String appSecret;
    private static String appVersion;
    /**
     * Raw config text as loaded. It is null when loading threw, and may be empty when both the
     * asset and the file fallback were empty.
     */
    private static String config;

    public static String getAppId() {
        return appId;
    }

    public static String getAppSecret() {
        return appSecret;
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static Context getContext() {
        return context;
    }

    public static String getDisplayVersion() {
        return String.format(STRING_FORMAT_CORE_VERSION, BuildConfig.SDK_VERSION_NAME);
    }

    /**
     * Parses a new JSONObject from the stored text on every call, so edits to the returned object
     * never change the config. Returns null when there is no config or the text is not valid JSON.
     */
    public static JSONObject getEnvironment() {
        if (config == null) {
            return null;
        }
        try {
            return new JSONObject(config);
        } catch (JSONException e) {
            CLog.e(TAG, "JSONException : ", e);
            return null;
        }
    }

    /**
     * Maps the config text onto cls with Gson, keeping field names unchanged. A null config or a
     * conversion failure gives null.
     */
    public static <T> T getEnvironment(Class<T> cls) {
        return _LocalConfigLoader.fromJson(cls, config);
    }

    public static String getEnvironmentString() {
        return config;
    }

    public static String getLocale() {
        return _CommunitySdkLocaleObservable.get().getLocale();
    }

    public static Locale getLocaleObject() {
        return LocaleUtils.getSupportedLocaleObject(getLocale());
    }

    public static String getSdkVersion() {
        return BuildConfig.VERSION_NAME;
    }

    public static String getSdkVersionName() {
        return String.format(STRING_FORMAT_SDK_VERSION_NAME, getSdkVersion());
    }

    /**
     * CommunitySDK를 초기화 합니다.
     * <p/>
     * NcMobileSDK가 존재하는 경우, 초기화를 진행합니다.
     */
    public static void initialize(Context context, String configPath) {
        // Throws a RuntimeException before any state is touched when the platform SDK class cannot
        // be loaded.
        _NcMobileSdkBridge.assertHasNcMobileSdk();
        initialize(context,
                _NcMobileSdkBridge.getAppId(),
                _NcMobileSdkBridge.getAppSignature(),
                _NcMobileSdkBridge.getAppVersion(),
                configPath);
    }

    /**
     * CommunitySDK를 초기화 합니다.
     * 초기화를 하지 않았다면, CommunitySDK의 상태달성 (isInitialzed == true)을 위한 초기화를 진행합니다.
     */
    public static void initialize(Context applicationContext,
            String appId,
            String appSecret,
            String appVersion,
            String configPath) {
        // A repeated call only logs a warning, and its arguments are discarded, including a
        // different context or configPath.
        if (isInitialized) {
            CLog.w(TAG, "CommunitySDK is already initialized.");
            return;
        }

        // The flag is set before the config is loaded, so a failed or empty load still leaves the
        // SDK marked initialized.
        isInitialized = true;

        context = applicationContext;
        CommunityCore.appId = appId;
        CommunityCore.appSecret = appSecret;
        CommunityCore.appVersion = appVersion;

        CLog.i(TAG, "CommunitySDK initialized. (appId=%s, appVersion=%s, sdkVersion=%s)",
                appId, appVersion, getDisplayVersion());

        // A null or empty result is not treated as an error here. It only decides which log line
        // is written.
        config = _LocalConfigLoader.load(applicationContext, configPath);
        if (TextUtils.isEmpty(config) == false) {
            CLog.i(TAG, "LocalConfig is loaded. (path=%s)", configPath);
        } else {
            CLog.w(TAG, "LocalConfig is empty!!!");
        }
    }

    /**
     * 플랫폼 CoreAPI를 초기화 한 상태인지 판단합니다.
     */
    public static boolean isInitialized() {
        return isInitialized;
    }

    /**
     * 로그 출력여부를 선택합니다.
     *
     * @param isEnable 로그 출력여부를 설정합니다.
     */
    public static void setEnableLog(boolean isEnable) {
        Log.d(CommunityCore.TAG,"setEnableLog: " + isEnable);
        CLog.initialize(isEnable,CommunityCore.TAG);
    }

    public static boolean isEnabledLog() {
        return CLog.isEnabled();
    }

    /**
     * The input is mapped to a supported Locale and stored as its toString form, so getLocale may
     * later return a string different from the one passed in. The listener fires only if that
     * stored string changed.
     */
    public static void setLocale(String locale) {
        _CommunitySdkLocaleObservable.get().setLocale(
                LocaleUtils.getSupportedLocaleObject(locale).toString());
    }

}
