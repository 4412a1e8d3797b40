/*
 * Loads the community configuration from the config server through the Ne work queue and applies
 * it to RuntimeEnvironment. load sends one request, parses it into BConfig, and then onPostLoad
 * stores the PLAYNC app ID and the community custom data. load2 chains two requests: it fetches an
 * RSA-encrypted AES key, then fetches an AES-encrypted policy whose community_custom_data becomes
 * the server config. Nc2Maintenance keeps static state shared across the app: the game and
 * community maintenance windows and a whitelist from the last load. isInMaintenance and
 * isInCommunityMaintenance test these windows against the current time.
 */
package com.sybenex.sdk.community.board.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.sybenex.sdk.community.CommunityCore;
import com.sybenex.sdk.community.board.BEnvironment;
import com.sybenex.sdk.community.board.CommunityBoard;
import com.sybenex.sdk.community.board.Crypto;
import com.sybenex.sdk.community.board.api.ne.Api;
import com.sybenex.sdk.community.board.api.ne.Nc2NeApi;
import com.sybenex.sdk.community.board.ne.Ne;
import com.sybenex.sdk.community.board.ne.api.NeNetworkCallBack;
import com.sybenex.sdk.community.board.ne.api.NeNetworkResponse;
import com.sybenex.sdk.community.board.ne.api.NeWork;
import com.sybenex.sdk.community.utils.CLog;
import com.sybenex.sdk.community.utils.DeviceUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Share config
 *
 */
public class BConfig extends Nc2Api {

    /**
     * Filled from the server response; onPostLoad reads only its playncAppId and
     * communityCustomData.
     */
    Config config;

    /**
     * Community maintenance window; Nc2Maintenance.load hands this one to its callback.
     */
    Nc2Maintenance communityMaintenance;

    /**
     * Game maintenance window; onPostLoadMaintenance stores it as the one isInMaintenance checks.
     */
    Nc2Maintenance gameMaintenance;

    /**
     * Only the keys of this map and whiteList are used: onPostLoadMaintenance merges both key sets
     * into Nc2Maintenance's single static whitelist.
     */
    Map<String,String> macWhiteList;

    Map<String,String> whiteList;

    protected static void get (String configUrl, String appId, String appVersion, Nc2ApiCallback<BConfig> callback) {
        get (configUrl, appId, null, appVersion, callback);
    }

    /**
     * Posts the request built by work without blocking; the parsed BConfig arrives through
     * callback.
     */
    protected static void get(String configUrl, String appId, String osType, String appVersion, Nc2ApiCallback<BConfig> callback) {
        Ne.Companion.get().postWorkAsync(work(configUrl, appId, appVersion, callback));
    }

    /**
     * Reports a load2 failure as a BResponse holding FALSE. BResponse counts any non-null result
     * as success, so callers must read result to tell the outcome.
     */
    private static void failToLoadConfig20(BCallback<Boolean> callback) {
        if (callback != null) {
            callback.onResult (new BResponse<>(Boolean.FALSE) );
        }
    }

    /**
     * Load the community configuration from the configuration server
     * @param callback Result callback
     */
    public static void load(Nc2ApiCallback<BConfig> callback){
        CommunityBoard.checkValidation();

        // Without a config URL the method returns early and callback is never invoked, so callers
        // must not wait on it in that case.
        if (TextUtils.isEmpty(RuntimeEnvironment.CONFIG_URL)){
            CLog.w("Required Config Url");
            return ;
        }

        get(RuntimeEnvironment.CONFIG_URL, CommunityCore.getAppId(), CommunityCore.getAppVersion(), new Nc2ApiCallback<BConfig>() {
            @Override
            public void onResult(Nc2ApiResponse<BConfig> response) {
                // Runtime state is updated before the callback runs, so the callback already sees
                // the new app ID and server config.
                if (response.isSuccess()){
                    onPostLoad(response.result);
                }
                // Failures reach the callback as well; only the state update is skipped for them.
                if (callback != null) {
                    callback.onResult(response);
                }
            }
        });
    }

    /**
     * Load without a callback; on success the runtime environment is still updated.
     */
    public static void load(){
        load(null);
    }

    public static void initialize () {
        // Replaces the runtime environment with the one that BEnvironment loads.
        RuntimeEnvironment.set(BEnvironment.Companion.load());
    }

    public static void loadAppGroupCode () {
        // On success the app's group code is stored in RuntimeEnvironment.APP_GROUP_CODE; a
        // failure keeps the previous value and is not reported anywhere.
        Ne.Companion.get().postWorkAsync(new Nc2NeApi.Builder(Api.AppGroupCode)
                .addParams("app_id", CommunityCore.getAppId())
                .setCallBack(new NeNetworkCallBack<String>() {
                    @Override
                    public void onResult(NeNetworkResponse<String> response) {
                        if (response.isSuccess()) {
                            RuntimeEnvironment.APP_GROUP_CODE = response.getResult();
                        }
                    }
                }).toWork()
        );
    }

    public static void load2 () {
        load2(null);
    }


    /**
     * Each failing step reports FALSE through callback, and only full success reports TRUE. The
     * policy request is sent only after the key from the first request has been decrypted.
     */
    public static void load2 (final BCallback<Boolean> callback) {
        CommunityBoard.checkValidation();

        Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.ConfigCryptoKey);
        builder.addParams("url", RuntimeEnvironment.CONFIG_URL);
        builder.addParams("app_id", CommunityCore.getAppId());
        builder.addParams("app_config_type", RuntimeEnvironment.APP_CONFIG_TYPE);

        builder.setCallBack(new NeNetworkCallBack<String>() {
            @Override
            public void onResult(NeNetworkResponse<String> result) {
                if (result.isSuccess()) {
                    // The response is Base64 text. After RSA decryption with the app's private key
                    // (its app secret), its bytes form the AES key string, decoded with the
                    // platform default charset.
                    byte[] keyBytes = Crypto.decryptRSA(Base64.decode(result.getResult(), Base64.NO_WRAP), Base64.decode(CommunityCore.getAppSecret(), Base64.NO_WRAP));
                    // Final so that the nested policy callback can capture it and decrypt with it.
                    final String aesKey = new String(keyBytes);

                    // This inner builder shadows the outer one and also sends app_version, which
                    // the key request does not.
                    Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.ConfigPolicy);
                    builder.addParams("url", RuntimeEnvironment.CONFIG_URL);
                    builder.addParams("app_id", CommunityCore.getAppId());
                    builder.addParams("app_config_type", RuntimeEnvironment.APP_CONFIG_TYPE);
                    builder.addParams("app_version", CommunityCore.getAppVersion());

                    builder.setCallBack(new NeNetworkCallBack<String>() {
                        @Override
                        public void onResult(NeNetworkResponse<String> decryptResult) {
                            if (decryptResult.isSuccess()) {
                                String jsonDec = Crypto.decryptAES(decryptResult.getResult(), aesKey);
                                try {
                                    // An empty decryption result counts as a failure before any
                                    // JSON parsing is tried.
                                    if (TextUtils.isEmpty(jsonDec)) {
                                        failToLoadConfig20(callback);
                                        return;
                                    }

                                    JSONObject config = new JSONObject(jsonDec);
                                    // A missing community_custom_data key throws JSONException and
                                    // ends in failure. The value is itself JSON text and is parsed
                                    // a second time below.
                                    String data = config.getString("community_custom_data").toString();
                                    // Gson with a raw Map type gives numbers back as Double and
                                    // nested objects as maps.
                                    Map<String, Object> map = Nc2Parser.gson().fromJson(data, Map.class);
                                    RuntimeEnvironment.setServerConfig(map);
                                } catch (JSONException e) {
                                    CLog.e(e);
                                    failToLoadConfig20(callback);
                                    return;
                                }
                                // Reached only after setServerConfig, so a TRUE result means the
                                // server config has already been applied.
                                if (callback != null) {
                                    callback.onResult(new BResponse<>(Boolean.TRUE));
                                }
                            } else {
                                failToLoadConfig20(callback);
                            }
                        }
                    });

                    // Queued from inside the first callback, so the policy request never starts
                    // before the key has arrived.
                    Ne.Companion.get().postWorkAsync(builder.toWork());

                } else {
                    failToLoadConfig20(callback);
                }
            }
        });

        // Only the key request is queued here; every later step runs from its callback.
        Ne.Companion.get().postWorkAsync(builder.toWork());
    }

    /**
     * Blocking variant: it wraps the response of postWork directly and never calls onPostLoad, so
     * runtime state is left unchanged.
     */
    protected static Nc2ApiResponse<BConfig> get (String configUrl, String appId, String osType, String appVersion) {
        return Nc2ApiResponse.createFrom (
                Ne.Companion.get().postWork(work(configUrl, appId, appVersion, null))
        );
    }

    /**
     * Configuration server url
     * @return Url. Uri can be created by Uri.parse
     */
    public static String getConfigUrl(){
        return RuntimeEnvironment.CONFIG_URL;
    }

    /**
     * Maintenance window with its own lazily parsed dates. Its static members hold the windows and
     * the whitelist from the last maintenance load.
     */
    public static class Nc2Maintenance{

        /**
         * Set only once convertDate has parsed both dates; until then isInTime tries to parse
         * again on every call.
         */
        public boolean _isConverted=false;
        public boolean _isInWhiteList=false;

        private static Nc2Maintenance appVersionMaintenance;

        private static Nc2Maintenance appVersionCommunityMaintenance;

        private static Set<String> whiteList;

        private static Set<String> macWhiteList;

        public String endDate;

        public String startDate;

        public String timeZone;

        public Date _endDate;

        public Date _startDate;

        /**
         * Transient, so Gson leaves it out when mapping server JSON. The timeZone field plays no
         * part in parsing; the offset must be part of each date string.
         */
        private transient SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.getDefault());

        public Map<String, String> message;

        @Override
        public String toString() {
            return "Nc2Maintenance{" +
                    "endDate='" + endDate + '\'' +
                    ", startDate='" + startDate + '\'' +
                    ", timeZone='" + timeZone + '\'' +
                    ", message=" + message +
                    '}';
        }

        /**
         * A window with either date missing counts as empty, and the checks below return null for
         * it without parsing.
         */
        static boolean isEmpty(Nc2Maintenance nc2Maintenance) {
            return (nc2Maintenance == null)
                    || (TextUtils.isEmpty(nc2Maintenance.startDate))
                    || (TextUtils.isEmpty(nc2Maintenance.endDate));
        }

        @Deprecated
        public static boolean isInWhiteList(Context context) {
            if (whiteList == null) {
                return false;
            }

            String macAddress = DeviceUtils.getMacAddress(context);
            if (!TextUtils.isEmpty(macAddress)) {
                for ( String mac : whiteList ) {
                    if (TextUtils.isEmpty(mac)) {
                        continue;
                    }
                    if (mac.equalsIgnoreCase(macAddress)) {
                        return true;
                    }
                }
            }

            String ipAddress = DeviceUtils.getLocalIpAddress(DeviceUtils.INET4ADDRESS);
            if (!TextUtils.isEmpty(ipAddress)) {
                for ( String ip : whiteList ) {
                    if (TextUtils.isEmpty(ip)) {
                        continue;
                    }
                    if (ipAddress.trim().equals(ip.trim())) {
                        return true;
                    }
                }
            }

            return false;
        }

        /**
         * Sends "common" as the version. callback must not be null, because both branches call it.
         * On failure the stored windows are cleared and the result is null. With no config URL it
         * returns without calling back.
         */
        public static void load (final Nc2ApiCallback<Nc2Maintenance> callback) {
            CommunityBoard.checkValidation();

            if (TextUtils.isEmpty(RuntimeEnvironment.CONFIG_URL)){
                CLog.w("Required Config Url");
                return ;
            }

            BConfig.get(RuntimeEnvironment.CONFIG_URL, CommunityCore.getAppId(), "common", new Nc2ApiCallback<BConfig>() {
                @Override
                public void onResult(Nc2ApiResponse<BConfig> response) {
                    if (response.isSuccess()) {
                        onPostLoadMaintenance (response);
                        // The callback receives only the community window; the game window is read
                        // through isInMaintenance.
                        callback.onResult (new Nc2ApiResponse<>(response.response, response.result.communityMaintenance, Nc2Maintenance.class));
                    } else {
                        clearMaintenance();
                        callback.onResult (new Nc2ApiResponse<>(response.response, null, Nc2Maintenance.class));
                    }
                }
            });
        }

        /**
         * Returns the game window only while the current time lies strictly inside it, otherwise
         * null.
         */
        public static Nc2Maintenance isInMaintenance () {
            if (isEmpty(appVersionMaintenance)) {
                return null;
            }
            if (isInTime(appVersionMaintenance)) {
                return appVersionMaintenance;
            }
            return null;
        }

        public static Nc2Maintenance isInCommunityMaintenance () {
            if (isEmpty(appVersionCommunityMaintenance)) {
                return null;
            }
            if (isInTime(appVersionCommunityMaintenance)) {
                return appVersionCommunityMaintenance;
            }
            return null;
        }

        /**
         * The bounds are exclusive, so at exactly the start or end instant the window is inactive.
         * If a date failed to parse it stays null and the answer is false.
         */
        private static boolean isInTime(Nc2Maintenance maintenance) {
            if (!maintenance._isConverted) {
                maintenance.convertDate();
            }

            Date startDate = maintenance._startDate;
            Date endDate = maintenance._endDate;
            Date current = new Date();

            if (startDate == null || endDate == null) {
                return false;
            }

            // Example: with start at 1000 ms and end at 2000 ms, now at 1500 gives true, while now
            // at 2000 gives false.
            return (((current.getTime() > startDate.getTime())
                    && current.getTime() < endDate.getTime()));
        }

        /**
         * End is parsed before start. If end parses but start fails, _endDate is kept and
         * _isConverted stays false, so the next check parses both again.
         */
        void convertDate() {
            try {
                _endDate = simpleDateFormat.parse(endDate);
                _startDate = simpleDateFormat.parse(startDate);
                this._isConverted = true;

            } catch (ParseException e) {
                CLog.e(e);
            }
        }

        /**
         * Used when a load fails, so stale windows stop reporting maintenance; the whitelist is
         * left untouched.
         */
        public static void clearMaintenance(){
            appVersionMaintenance = null;
            appVersionCommunityMaintenance = null;
        }

        @Deprecated
        public static Nc2Maintenance getAppVersionMaintenance() {
            return appVersionMaintenance;
        }

        @Deprecated
        public static Nc2Maintenance getAppVersionCommunityMaintenance() {
            return appVersionCommunityMaintenance;
        }

        static void onPostLoadMaintenance (Nc2ApiResponse<BConfig> response) {
            // Resetting to null first makes each load replace the previous whitelist instead of
            // extending it, because addWhiteList then builds a fresh set.
            setWhiteList(null);

            if (response.result.whiteList != null) {
                addWhiteList (response.result.whiteList.keySet());
            }

            if (response.result.macWhiteList != null) {
                addWhiteList (response.result.macWhiteList.keySet());
            }

            onUpdateMaintenance(response.result.gameMaintenance, response.result.communityMaintenance);
        }

        static void onUpdateMaintenance(Nc2Maintenance gameMaintenance, Nc2Maintenance communityMaintenance) {
            appVersionMaintenance = gameMaintenance;
            appVersionCommunityMaintenance = communityMaintenance;
        }

        /**
         * On first use the keys are copied into a new HashSet, so later merges never modify the
         * map that supplied them.
         */
        static void addWhiteList(Set<String> whiteList) {
            if (Nc2Maintenance.whiteList == null) {
                Nc2Maintenance.whiteList = new HashSet<>(whiteList);
            } else {
                Nc2Maintenance.whiteList.addAll(whiteList);
            }
        }

        static void setWhiteList(Set<String> whiteList) {
            Nc2Maintenance.whiteList = whiteList;
        }
    }

    /**
     * Its fields are only read in this file, by onPostLoad and toString.
     */
    private class Config {

        String accountWeb;

        String adminAccount;

        String apiGate;

        Map<String, Object> communityCustomData;

        Map<String,Object> customData;

        String loginWeb;

        String modifyDate;

        String gameName;

        String playncAppId;

        @Override
        public String toString() {
            return "_Config{" +
                    "accountWeb='" + accountWeb + '\'' +
                    ", adminAccount='" + adminAccount + '\'' +
                    ", apiGate='" + apiGate + '\'' +
                    ", communityCustomData=" + communityCustomData +
                    ", customData=" + customData +
                    ", loginWeb='" + loginWeb + '\'' +
                    ", modifyDate='" + modifyDate + '\'' +
                    ", gameName='" + gameName + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "BConfig{" +
                "config=" + config +
                ", communityMaintenance=" + communityMaintenance +
                ", gameMaintenance=" + gameMaintenance +
                '}';
    }

    /**
     * Adds a missing trailing slash, so "api" becomes "api/". Null or empty input is returned
     * unchanged.
     */
    protected static String urlCheck(String url){
        if (!TextUtils.isEmpty(url) && !url.endsWith("/")){
            url += "/";
        }

        return url;
    }

    protected static NeWork<BConfig> work(String configUrl, String appId, String appVersion,
                                                   final Nc2ApiCallback<BConfig> cb) {
        // An empty PLATFORM falls back to Android. The platform is appended to the app ID after a
        // dot, so app ID 123 is sent as 123.Android.
        String platform = (TextUtils.isEmpty(RuntimeEnvironment.PLATFORM)) ? "Android" : RuntimeEnvironment.PLATFORM;
        Nc2NeApi.Builder builder = new Nc2NeApi.Builder(Api.Config10);
        builder.addParams("url", configUrl)
                .addParams("app_id", appId + String.format(".%s", platform))
                .addParams("version", appVersion);

        // With no callback no handler is attached; the blocking get relies on this and reads the
        // result from postWork instead.
        if (cb != null) {
            builder.setCallBack (new NeNetworkCallBack () {
                @Override
                public void onResult(NeNetworkResponse response) {
                    if (cb != null) {
                        cb.onResult (Nc2ApiResponse.createFrom(response));
                    }
                }
            });
        }

        return builder.toWork();
    }

    /**
     * Only a non-empty playncAppId overwrites the stored one. The custom data is always passed to
     * setServerConfig, even when it is null.
     */
    protected static BConfig onPostLoad(BConfig response) {
        if (!TextUtils.isEmpty(response.config.playncAppId)) {
            RuntimeEnvironment.PLAYNC_APP_ID = response.config.playncAppId;
        }
        RuntimeEnvironment.setServerConfig(response.config.communityCustomData);
        return response;
    }
}
