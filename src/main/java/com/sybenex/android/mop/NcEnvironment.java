/*
 * Holds the process-wide SDK settings in one lazily made instance that callers read and write
 * through plain getters and setters. The six server keys can be set one by one or together through
 * setEnvironment, and getEnvironment copies the same six into a new map. The other fields are
 * switches and limits read by other managers. MapManager, for one, checks getEnableMapLog and
 * getEnableSdkMapCustomLog before sending, and uses getMapLogMaxCount and getApiGateMapLogTimeout
 * for its kept files and its requests.
 */
package com.sybenex.android.mop;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's settings for this process: the server addresses (API gate, login web, third-party
 * auth web, configuration server), which come from the configuration server or from
 * setEnvironment, and the switches and limits that the configuration's custom data sets.
 */
public class NcEnvironment {

    /** Keys of the environment map that getEnvironment returns and setEnvironment reads. */
    public static final String KEY_API_GATE = "api_gate";
    public static final String KEY_LOGIN_WEB = "login_web";
    public static final String KEY_THIRDPARTY_AUTH_WEB = "thirdparty_auth_web_url";
    public static final String KEY_CONFIGURATION_SERVER = "configuration_server";
    public static final String KEY_PLAYNC_APP_ID = "plaync_app_id";
    public static final String KEY_SIGN_UP_POLICY_URL = "sign_up_policy_url";

    private static volatile NcEnvironment mInstance;

    private String mApiUrl;
    private String mLoginWebUrl;
    private String mThirdpartyAuthWebUrl;
    private String mConfigurationServerUrl;
    private String mPlayncAppId;
    private String mSignUpPolicyUrl;
    private String mRefundContactUrl;
    private boolean mRefundContactUrlSsoEnabled;
    private String mStoreAppUrl;
    private String mStoreWebUrl;
    private String mLatencyServerUrl;
    private int mPgId;

    private boolean mEnableLog;
    private boolean mInternalEnableLog;
    /**
     * On by default; once this is false, MapManager.send sends nothing and still reports success.
     */
    private boolean mEnableMapLog = true;
    /**
     * On by default; when false, MapManager drops custom logs with a success unless forceSend is
     * set.
     */
    private boolean mEnableSdkMapCustomLog = true;
    private boolean mEnableHashingMapLogAdid;
    private boolean mEnableActionLog;
    /**
     * Zero by default, and MapManager passes it on to LogSaveHandler only when it is above zero,
     * so the handler keeps its own line count until the configuration's max_count sets one.
     */
    private int mMapLogMaxCount;
    /**
     * The default for ordinary API gate requests; the map log requests below use their own smaller
     * default of 5000.
     */
    private int mApiGateTimeout = 30000;
    private int mApiGateMapLogTimeout = 5000;

    private boolean mBasedOnUserId;
    /**
     * Starts true, as do the two map-log switches; every other flag here starts false.
     */
    private boolean mPersistent = true;
    private boolean mImmersiveModeEnabled;
    private boolean mNotchScreen;

    private String mOneStoreAID;
    private String mOneStoreLicenseKey;
    private boolean mOneStoreTestPayment;
    private boolean mSamsungTestPayment;

    /**
     * Double-checked locking: the volatile field publishes the finished instance, and the inner
     * check stops a second construction when two threads race on the first call.
     */
    public static NcEnvironment get() {
        if (mInstance == null) {
            synchronized (NcEnvironment.class) {
                if (mInstance == null) {
                    mInstance = new NcEnvironment();
                }
            }
        }
        return mInstance;
    }

    private NcEnvironment() {
    }

    public Map<String, String> getEnvironment() {
        // A fresh map on each call, so editing it changes nothing here; all six keys are always
        // present, with null for an address not yet set.
        Map<String, String> environment = new HashMap<>();
        environment.put(KEY_API_GATE, mApiUrl);
        environment.put(KEY_LOGIN_WEB, mLoginWebUrl);
        environment.put(KEY_THIRDPARTY_AUTH_WEB, mThirdpartyAuthWebUrl);
        environment.put(KEY_CONFIGURATION_SERVER, mConfigurationServerUrl);
        environment.put(KEY_PLAYNC_APP_ID, mPlayncAppId);
        environment.put(KEY_SIGN_UP_POLICY_URL, mSignUpPolicyUrl);
        return environment;
    }

    /**
     * Sets the addresses that the map names; other keys are ignored. False for a null or empty
     * map.
     */
    public boolean setEnvironment(Map<String, String> environment) {
        if (environment == null || environment.isEmpty()) {
            return false;
        }
        // containsKey is used rather than a null check, so a key mapped to null clears that
        // address while an absent key leaves it alone. For example, {api_gate: x} changes only
        // mApiUrl and returns true, and a map holding only unknown keys also returns true.
        if (environment.containsKey(KEY_API_GATE)) mApiUrl = environment.get(KEY_API_GATE);
        if (environment.containsKey(KEY_LOGIN_WEB)) mLoginWebUrl = environment.get(KEY_LOGIN_WEB);
        if (environment.containsKey(KEY_THIRDPARTY_AUTH_WEB)) mThirdpartyAuthWebUrl = environment.get(KEY_THIRDPARTY_AUTH_WEB);
        if (environment.containsKey(KEY_CONFIGURATION_SERVER)) mConfigurationServerUrl = environment.get(KEY_CONFIGURATION_SERVER);
        if (environment.containsKey(KEY_PLAYNC_APP_ID)) mPlayncAppId = environment.get(KEY_PLAYNC_APP_ID);
        if (environment.containsKey(KEY_SIGN_UP_POLICY_URL)) mSignUpPolicyUrl = environment.get(KEY_SIGN_UP_POLICY_URL);
        return true;
    }

    /**
     * The single setters change one address without a map; setApiUrl has the same effect as
     * setEnvironment with only api_gate.
     */
    public String getApiUrl() { return mApiUrl; }
    public void setApiUrl(String url) { mApiUrl = url; }
    public String getLoginWebUrl() { return mLoginWebUrl; }
    public void setLoginWebUrl(String url) { mLoginWebUrl = url; }
    public String getThirdpartyAuthWebUrl() { return mThirdpartyAuthWebUrl; }
    public void setThirdpartyAuthWebUrl(String url) { mThirdpartyAuthWebUrl = url; }
    public String getConfigurationServerUrl() { return mConfigurationServerUrl; }
    public void setConfigurationServerUrl(String url) { mConfigurationServerUrl = url; }
    public String getPlayncAppId() { return mPlayncAppId; }
    public void setPlayncAppId(String appId) { mPlayncAppId = appId; }
    public String getSignUpPolicyUrl() { return mSignUpPolicyUrl; }
    public void setSignUpPolicyUrl(String url) { mSignUpPolicyUrl = url; }
    public String getRefundContactUrl() { return mRefundContactUrl; }
    public void setRefundContactUrl(String url) { mRefundContactUrl = url; }
    public boolean isRefundContactUrlSsoEnabled() { return mRefundContactUrlSsoEnabled; }
    public void setRefundContactUrlSsoEnabled(boolean enabled) { mRefundContactUrlSsoEnabled = enabled; }
    public String getStoreAppUrl() { return mStoreAppUrl; }
    public void setStoreAppUrl(String url) { mStoreAppUrl = url; }
    public String getStoreWebUrl() { return mStoreWebUrl; }
    public void setStoreWebUrl(String url) { mStoreWebUrl = url; }
    public String getLatencyServerUrl() { return mLatencyServerUrl; }
    public void setLatencyServerUrl(String url) { mLatencyServerUrl = url; }
    public int getPgId() { return mPgId; }
    public void setPgId(int pgId) { mPgId = pgId; }

    /** The app's own switch (NcPlatformSdk.setLogEnabled) or the one the configuration turns on. */
    public boolean getCurrentEnableLog() { return mEnableLog || mInternalEnableLog; }
    /**
     * Sets only the app's own half of getCurrentEnableLog, so turning it off leaves logging on
     * while the configuration's switch is set.
     */
    public void setEnableLog(boolean enabled) { mEnableLog = enabled; }
    public void setInternalEnableLog(boolean enabled) { mInternalEnableLog = enabled; }
    public boolean getEnableMapLog() { return mEnableMapLog; }
    public void setEnableMapLog(boolean enabled) { mEnableMapLog = enabled; }
    public boolean getEnableSdkMapCustomLog() { return mEnableSdkMapCustomLog; }
    public void setEnableSdkMapCustomLog(boolean enabled) { mEnableSdkMapCustomLog = enabled; }
    public boolean getEnableHashingMapLogAdid() { return mEnableHashingMapLogAdid; }
    public void setEnableHashingMapLogAdid(boolean enabled) { mEnableHashingMapLogAdid = enabled; }
    public boolean getEnableActionLog() { return mEnableActionLog; }
    public void setEnableActionLog(boolean enabled) { mEnableActionLog = enabled; }
    /**
     * Written by MapManager.setConfiguration from a numeric max_count, and read again before each
     * line is kept.
     */
    public int getMapLogMaxCount() { return mMapLogMaxCount; }
    public void setMapLogMaxCount(int count) { mMapLogMaxCount = count; }
    public int getApiGateTimeout() { return mApiGateTimeout; }
    public void setApiGateTimeout(int timeout) { mApiGateTimeout = timeout; }
    /**
     * Given to every map-log request that MapManager posts, for both fresh logs and kept files.
     */
    public int getApiGateMapLogTimeout() { return mApiGateMapLogTimeout; }
    public void setApiGateMapLogTimeout(int timeout) { mApiGateMapLogTimeout = timeout; }

    public boolean isBasedOnUserId() { return mBasedOnUserId; }
    public void setBasedOnUserId(boolean basedOnUserId) { mBasedOnUserId = basedOnUserId; }
    public boolean isPersistent() { return mPersistent; }
    public void setPersistent(boolean persistent) { mPersistent = persistent; }
    public boolean isImmersiveModeEnabled() { return mImmersiveModeEnabled; }
    public void setImmersiveModeEnabled(boolean enabled) { mImmersiveModeEnabled = enabled; }
    public boolean isNotchScreen() { return mNotchScreen; }
    public void setNotchScreen(boolean notchScreen) { mNotchScreen = notchScreen; }

    public void setOneStoreAID(String aid) { mOneStoreAID = aid; }
    public void setOneStoreLicenseKey(String key) { mOneStoreLicenseKey = key; }
    public void setOneStoreTestPayment(boolean test) { mOneStoreTestPayment = test; }
    public void setSamsungTestPayment(boolean test) { mSamsungTestPayment = test; }
    /** This build has no OneStore or Samsung billing module, so the store type is Google Play. */
    public boolean isUsingStoreTypeOnestore() { return false; }
    public boolean isUsingStoreTypeSamsung() { return false; }
}
