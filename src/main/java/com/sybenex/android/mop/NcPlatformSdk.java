/*
 * Static entry point that keeps the host app's context, id, signature key, version and store in
 * static fields and exposes them through public API methods and matching Internal variants. Each
 * public method tags a MetaData with its API name and domain, logs its arguments through Validate,
 * stops if validation fails, does its work and then closes the API log with ApiLogManager.end. The
 * Internal variants do the same work without that logging and read or write NcPreference. Most
 * getters return null until initialize or setApplicationContext has stored a context. The
 * permission and web view flows register a handler with InternalCallbackHelper under a fixed id,
 * then start an activity hosting a fragment, and the result comes back through that handler.
 */
package com.sybenex.android.mop;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

import com.sybenex.android.mop.internal.EmulatorDetector;
import com.sybenex.android.mop.internal.InternalCallback;
import com.sybenex.android.mop.internal.InternalCallbackHelper;
import com.sybenex.android.mop.internal.RequestPermissionFragment;
import com.sybenex.android.mop.internal.WebViewReceiverHandler;
import com.sybenex.android.mop.internal.validate.NotEmptyValidator;
import com.sybenex.android.mop.internal.validate.NotNullValidator;
import com.sybenex.android.mop.internal.validate.Validate;
import com.sybenex.android.mop.utils.LogUtils;
import com.sybenex.android.mop.utils.NcDeviceUtils;
import com.sybenex.android.mop.utils.NcResultBuilder;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * All state is static, so every caller in the process shares one context, id, signature and
 * version.
 */
public class NcPlatformSdk {
    private static final String TAG = NcPlatformSdk.class.getSimpleName();

    /**
     * Test switch read by isForceErrorPayComplete; it only takes effect after initialize and when
     * NcDeviceUtils reports debug mode, so setting it in other builds changes nothing.
     */
    private static boolean FORCE_ERROR_PAY_COMPLETE = false;

    /**
     * Always stored as the application context by setApplicationContextInternal and initialize, so
     * holding it statically does not keep an Activity alive.
     */
    private static Context mContext;
    private static String mAppId;
    private static String mAppSignature;
    /**
     * Set only by updateAppVersion; initialize writes the version to preferences but leaves this
     * field untouched, so getAppVersionInternal then falls back to the stored preference.
     */
    private static String mAppVersion;
    /**
     * Becomes true only near the end of initialize, after the id, signature, version and emulator
     * check are stored.
     */
    private static Boolean mInitialized = false;

    /**
     * Defaults to "google" until setStoreInfo replaces it with any value, null included.
     */
    private static String mStore = "google";
    private static Map<String, Object> mStoreExtraData;

    // ==================================== NC INTERNAL ==================================== //

    private static List<String> supportedLanguageList = Arrays.asList("en_US", "ja_JP", "ko_KR","zh_CN","zh_TW", "ru_RU","id_ID","th_TH","tr_TR","it_IT","de_DE","es_ES","pt_PT");

    public static String getAppIdInternal() {
        return mAppId;
    }

    /**
     * Holds the key with its PEM framing already removed by initialize, or null before initialize.
     */
    public static String getAppSignatureInternal() {
        return mAppSignature;
    }

    /**
     * Resolves the version in three steps: the in-memory value from updateAppVersion, then the
     * version saved in NcPreference, then the package version name from NcDeviceUtils. Returns
     * null without a context instead of throwing.
     */
    public static String getAppVersionInternal() {
        if(!hasContext()) {
            LogUtils.w(TAG, "getAppVersion Error : Context is not initialized");
            return null;
        }

        if(!TextUtils.isEmpty(mAppVersion)) {
            return mAppVersion;
        }

        String appVersion = NcPreference.getAppVersion();
        if(!TextUtils.isEmpty(appVersion)) {
            return appVersion;
        }

        return NcDeviceUtils.getAppVersionName(mContext);
    }

    /**
     * Cached lookup: returns the stored country code, and only when that is empty calls
     * refreshCountryCodeInternal to detect and store one, so later calls skip detection. It can
     * still return null or empty if detection fails.
     */
    public static String getCountryCodeInternal() {
        if(!hasContext()) {
            LogUtils.w(TAG, "getCountryCode Error : Context is not initialized");
            return null;
        }
        String countryCode = NcPreference.getCountryCode();
        if(TextUtils.isEmpty(countryCode)) {
            countryCode = refreshCountryCodeInternal();
        }

        LogUtils.d(TAG, "getCountryCode{countryCode=%s}", countryCode);
        return countryCode;
    }


    /**
     * Constant reported in initialize's logs and by getSdkVersion; needs no context.
     */
    public static String getSdkVersionInternal() {
        return "2.6.1";
    }

    /**
     * Falls back to "en_US" when nothing is stored, so once a context exists this never returns
     * null or empty.
     */
    public static String getLanguageCodeInternal() {
        if(!hasContext()) {
            LogUtils.w(TAG, "getLanguageCode Error : Context is not initialized");
            return null;
        }

        String languageCode = NcPreference.getLanguageCode();
        if(TextUtils.isEmpty(languageCode)) {
            languageCode = "en_US";
        }

        LogUtils.d(TAG, "getLanguageCode{languageCode=%s}", languageCode);
        return languageCode;
    }

    /**
     * Always re-detects through Utils.getCountryCode and overwrites the stored code only on a
     * non-empty result. A failed detection keeps the previously stored value while this call
     * returns null or empty. Exceptions are logged and swallowed.
     */
    public static String refreshCountryCodeInternal() {
        if(!hasContext()) {
            LogUtils.w(TAG, "refreshCountryCode Error : Context is not initialized");
            return null;
        }
        String countryCode = null;

        try {

            countryCode = Utils.getCountryCode(getApplicationContext());

            if(!TextUtils.isEmpty(countryCode)) {
                NcPreference.putCountryCode(countryCode);
            }
        } catch (Exception exception) {
            LogUtils.e(TAG, "refreshCountryCode Exception : ", exception);
        }
        LogUtils.d(TAG, "refreshCountryCode{countryCode=%s}", countryCode);

        return countryCode;
    }

    public static Context getApplicationContext() {
        return mContext;
    }

    /**
     * Calling getApplicationContext on a null argument throws NullPointerException; the public
     * setApplicationContext rejects null before reaching here.
     */
    public static void setApplicationContextInternal(Context context) {
        mContext = context.getApplicationContext();
    }

    public static void setEnableLog(boolean isShow) {
        setEnableLog(isShow, null);
    }
    /**
     * When Validate rejects the call, the log setting stays unchanged and ApiLogManager.end is not
     * reached.
     */
    public static void setEnableLog(final boolean isShow, final MetaData metaData) {
        final MetaData meta = MetaData.get(metaData).setApiInfo(TAG, "setEnableLog", NcDomain.NcPlatformSdk_SetEnableLog);
        final Validate validator = new Validate(meta, false);

        validator.setLog("isShow=%b", isShow);

        if(!validator.isValid()) {
            return;
        }

        NcEnvironment.get().setEnableLog(isShow);
        ApiLogManager.get().end(meta);
    }

    public static void setEnableMapLog(boolean isShow) {
        setEnableMapLog(isShow, null);
    }

    /**
     * Same flow as setEnableLog, but it switches the map logging setting in NcEnvironment.
     */
    public static void setEnableMapLog(final boolean isShow, final MetaData metaData) {
        final MetaData meta = MetaData.get(metaData).setApiInfo(TAG, "setEnableMapLog", NcDomain.NcPlatformSdk_SetEnableMapLog);
        final Validate validator = new Validate(meta, false);

        validator.setLog("setEnableMapLog=%b", isShow);

        if(!validator.isValid()) {
            return;
        }

        NcEnvironment.get().setEnableMapLog(isShow);
        ApiLogManager.get().end(meta);
    }

    /**
     * Guard used by the internal getters; a true result does not mean initialize has run, because
     * setApplicationContext also sets the context.
     */
    private static boolean hasContext() {
        return mContext != null;
    }

    /**
     * Called once per initialize; stores the detected emulator name in preferences. When detection
     * returns null nothing is written, so any previously stored name stays.
     */
    private static void updateAndroidCheckEmulator(){
        LogUtils.d(TAG, "updateAndroidCheckEmulator");
        EmulatorDetector.EmulatorType type = EmulatorDetector.get(mContext).detect();

        if(type != null) {
            LogUtils.d(TAG, "device emulator name : %s", type.getEmulatorName());

            NcPreference.putAndroidEmulatorName(type.getEmulatorName());
        }
    }

    /**
     * Returns the test flag only when initialized, a context exists and the app is in debug mode;
     * every other case returns false. Exceptions from the debug-mode check propagate to the
     * caller.
     */
    static boolean isForceErrorPayComplete() throws Exception {
        if(mInitialized && mContext != null) {
            if(NcDeviceUtils.isDebugMode(mContext)) {
                return FORCE_ERROR_PAY_COMPLETE;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * The flag is set at once whatever the build type; the debug check only happens later, when
     * isForceErrorPayComplete reads it. The log line calls isDebugMode, which can throw, so that
     * call is wrapped and a failure is only logged.
     */
    public static void setForceErrorPayComplete(boolean force) {
        FORCE_ERROR_PAY_COMPLETE = force;
        try {
            LogUtils.force(TAG, "setForceErrorPayComplete[forceErrorPayComplete=%s, isDebugMode=%s]", FORCE_ERROR_PAY_COMPLETE, NcDeviceUtils.isDebugMode(mContext));
        } catch (Exception e) {
            LogUtils.w(TAG, "Exception : ", e);
        }
    }

    // ==================================== PUBLIC INTERNAL ==================================== //

    public static void setLanguageCode(String languageCode) {
        setLanguageCode(languageCode, null);
    }

    /**
     * Skips the change entirely when validation fails; otherwise applies the code and closes the
     * API log.
     */
    public static void setLanguageCode(final String languageCode, final MetaData metaData) {
        final MetaData meta = MetaData.get(metaData).setApiInfo(TAG, "setLanguageCode", NcDomain.NcPlatformSdk_SetLanguageCode);
        final Validate validator = new Validate(meta, false);
        validator.setLog("languageCode=%s", languageCode);
        if (!validator.isValid()) return;
        setLanguageCodeInternal(languageCode);
        ApiLogManager.get().end(meta);
    }

    /**
     * Normalizes the code, stores it, then applies the matching Locale to the application
     * Resources. Example: "fr_FR" and null are not in the list, so "en_US" is stored and Locale
     * "en" is applied; "ko_KR" is stored as is and becomes Locale "ko".
     */
    public static void setLanguageCodeInternal(String languageCode) {
        if(getApplicationContext() == null){
            LogUtils.w(TAG, "setLanguageCodeInternal Error : Context is not initialized");
            return;
        }

        try {
            if(!supportedLanguageList.contains(languageCode)){
                languageCode = "en_US";
            }

            NcPreference.putLanguageCode(languageCode);

            // The preference is already written at this point, so if updating Resources throws,
            // the exception is only logged and the stored code still holds the new value.
            Resources res = getApplicationContext().getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.locale = getLocaleFromSupportedLanguage(languageCode);
            res.updateConfiguration(conf, dm);

            LogUtils.d(TAG, "setLanguageCodeInternal locale : " + conf.locale);

        } catch (Exception e) {
            LogUtils.e(TAG, "setLanguageCodeInternal Exception : " + e.toString());
        }
    }

    /**
     * Only zh_CN and zh_TW keep their region, mapping to the simplified and traditional Chinese
     * locales. Every other supported code keeps only its first two letters, so "pt_PT" becomes
     * Locale "pt". Unsupported codes get English, although setLanguageCodeInternal has already
     * replaced them with "en_US".
     */
    private static Locale getLocaleFromSupportedLanguage(String languageCode){
        if(supportedLanguageList.contains(languageCode)){
            if(TextUtils.equals(languageCode, "zh_CN")){
                return Locale.SIMPLIFIED_CHINESE;
            }else if(TextUtils.equals(languageCode, "zh_TW")){
                return Locale.TRADITIONAL_CHINESE;
            }else{
                return new Locale(languageCode.substring(0,2),"");
            }
        }else{
            return Locale.ENGLISH;
        }
    }

    public static void checkRuntimePermission(Activity activity, String permission, NcCallback callback) {
        checkRuntimePermission(activity, permission, callback, null);
    }

    /**
     * Tags the MetaData with the single-permission domain, then delegates to the array form with a
     * one-element array.
     */
    public static void checkRuntimePermission(Activity activity, String permission, NcCallback callback, MetaData metaData) {
        final MetaData meta = MetaData.get(metaData).setApiInfo(TAG, "checkRuntimePermissions", NcDomain.NcPlatformSdk_CheckRuntimePermission);
        checkRuntimePermissions(activity, new String[]{permission}, callback, meta);
    }

    public static void checkRuntimePermissions(Activity activity, String[] permissions, NcCallback callback) {
        checkRuntimePermissions(activity, permissions, callback, null);
    }

    /**
     * Order of checks: validate the activity; report success at once on an OS or target SDK below
     * API 23; report success when every permission is already granted; otherwise launch the
     * request screen. Each result reaches the caller only through the wrapped callback.
     */
    public static void checkRuntimePermissions(Activity activity, final String[] permissions, NcCallback callback, MetaData metaData) {
        final MetaData meta = MetaData.get(metaData).setApiInfo(TAG, "checkRuntimePermissions", NcDomain.NcPlatformSdk_CheckRuntimePermissions);
        final NcCallback cb = ApiLogHelper.wrap(callback, meta);
        final Validate validator = new Validate(cb, meta, false);
        if(permissions != null) {
            validator.setLog("permissions=%s", Arrays.toString(permissions));
        } else {
            validator.setLog("permissions=null");
        }
        validator.addValidator(new NotNullValidator("activity", activity));
        if (!validator.isValid()) return;

        // Runtime permissions exist only from Android M (API 23). With an older OS or a target SDK
        // below 23, permissions are granted at install, so success is reported without asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || NcDeviceUtils.getTargetSdkVersion(activity) < Build.VERSION_CODES.M) {
            if (cb != null) {
                cb.onCompleted(RequestPermissionFragment.buildSuccessLowerApi23());
            }
            return;
        }

        try {
            // No early break: every permission is checked, and a single denied entry sends the
            // call to the request screen. An empty array leaves isAllGrant true and reports
            // success at once.
            boolean isAllGrant = true;
            for (String permission : permissions) {
                int checkPermission = ContextCompat.checkSelfPermission(activity, permission);
                if (checkPermission != PackageManager.PERMISSION_GRANTED) {
                    isAllGrant = false;
                }
            }

            if (isAllGrant) {
                if (cb != null) {
                    cb.onCompleted(RequestPermissionFragment.buildSuccessAllGrantedPermission(permissions));
                }
                return;
            }
        }
        catch (NoSuchMethodError error) {
            if (cb != null) {
                cb.onCompleted(RequestPermissionFragment.buildSuccessLowerApi23());
            }
            return;
        }

        // An IllegalArgumentException while starting the request maps to INVALID_PERMISSION, and
        // any other exception maps to UNKNOWN. Both are delivered through the callback instead of
        // being thrown. The narrower catch must come first for the code to compile.
        try {
            requestPermission(activity, permissions, cb);
        }
        catch (IllegalArgumentException e) {
            if (cb != null) {
                cb.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), NcError.Error.INVALID_PERMISSION));
            }
        }
        catch (Exception e) {
            if (cb != null) {
                cb.onCompleted(NcResultBuilder.buildError(meta.getApiDomain(), NcError.Error.UNKNOWN));
            }
        }
    }

    /**
     * Registers the result handler under REQUEST_PERMISSIONS before starting the activity, so the
     * fragment can find it when it reports. The handler casts the first parameter to NcResult; a
     * wrong type or a missing parameter throws inside the try and is only logged, so the caller's
     * callback is then never called.
     */
    private static void requestPermission(Activity activity, String[] permissions, final NcCallback callback) {
        InternalCallbackHelper.get().registerCallback(
                InternalCallbackHelper.CallbackId.REQUEST_PERMISSIONS,
                new InternalCallback() {
                    @Override
                    public Object callback(Object... params) {
                        try {
                            if (callback != null) {
                                callback.onCompleted((NcResult) params[0]);
                            }
                        } catch (Exception e) {
                            LogUtils.e(TAG, "Exception : ", e);
                        }

                        return null;
                    }
                });

        // The permissions reach RequestPermissionFragment through the bundle key it declares.
        Bundle paramBundle = new Bundle();
        paramBundle.putStringArray(RequestPermissionFragment.EXTRA_KEY_PERMISSIONS, permissions);
        Utils.startNcActivity(activity, RequestPermissionFragment.class, paramBundle);
    }

    // ==================================== PUBLIC INTERFACE ==================================== //
    public static String getStore(){
        return mStore;
    }

    /**
     * Overwrites both store fields without validation or locking; getStore returns the new value
     * right after.
     */
    public static void setStoreInfo(String store, Map<String, Object> storeExtraData) {
        mStore = store;
        mStoreExtraData = storeExtraData;
        TextUtils.equals(store, "one");
    }

    /**
     * Synchronized on the class like initialize, so this call waits while an initialize is running
     * and never sees its intermediate state.
     */
    public static synchronized boolean isInitialized() {
        return mInitialized;
    }
    /**
     * Throws NullPointerException naming the parameter; initialize uses it after validation.
     */
    public static void notNull(Object o, String name) {
        if (o == null) {
            throw new NullPointerException("Parameter '" + name + "' cannot be null.");
        }
    }
    /**
     * TextUtils.isEmpty treats null and "" alike, so both are rejected with
     * IllegalArgumentException.
     */
    public static void notNullOrEmpty(String o, String name) {
        if(TextUtils.isEmpty(o)) {
            throw new IllegalArgumentException("Parameter '" + name + "' cannot be null or empty.");
        }
    }

    public static synchronized void initialize(Context context, String appId, String appSignature, String appVersion) {
        initialize(context, appId, appSignature, appVersion, null);
    }

    /**
     * Order matters: the context is stored first so the version lookup in the validation log has a
     * context; the id, stripped key and version are stored before mInitialized becomes true; last,
     * the saved or default language is applied to Resources again. The argument checks throw,
     * whereas the other public methods only return early.
     */
    public static synchronized void initialize(Context context, String appId, String appSignature, String appVersion, MetaData metaData) {
        mContext = context.getApplicationContext(); // Application Context 갱신
        MetaData meta = MetaData.get(metaData).setApiInfo(TAG, "initialize", NcDomain.NcPlatformSdk_Initialize);
        Validate validator = new Validate(meta, false);
        // This logs the previously known version, because the new appVersion is not stored until
        // later in this method.
        validator.setLog("appId=%s, appVersion=%s, sdkVersion=%s", appId, getAppVersionInternal(), getSdkVersionInternal());
        if (!validator.isValid()) return;

        notNull(context, "context");
        notNullOrEmpty(appId, "appId");
        notNullOrEmpty(appSignature, "appSignature");
        notNullOrEmpty(appVersion, "appVersion");

        mAppId = appId;

        // Strip the PEM header, footer and line breaks from the signature key
        mAppSignature = appSignature;
        // For example, a header line, lines AB and CD, and a footer line become ABCD. Dash runs of
        // any length match, and both \n and \r\n line endings are removed.
        mAppSignature = mAppSignature.replaceAll("(-+BEGIN PRIVATE KEY-+\\r?\\n|-+END PRIVATE KEY-+\\r?\\n?|\\r?\\n)", "");

        // Writes the preference only; mAppVersion keeps its value, so a version set earlier by
        // updateAppVersion still takes precedence in getAppVersionInternal.
        updateAppVersionInternal(appVersion);
        updateAndroidCheckEmulator();

        LogUtils.force(TAG, "initialize[appId=%s, appVersion=%s, sdkVersion=%s]", appId, getAppVersionInternal(), getSdkVersionInternal());

        mInitialized = true;

        // Runs after the flag is set and applies the saved language, or "en_US", to Resources on
        // every initialize.
        setLanguageCodeInternal(getLanguageCodeInternal());
        ApiLogManager.get().end(meta);
    }

    public static void setApplicationContext(Context context) {
        setApplicationContext(context, null);
    }

    /**
     * Lets a host set the context without a full initialize; the context-based getters then work,
     * but isInitialized stays false.
     */
    public static void setApplicationContext(Context context, MetaData metaData) {
        final MetaData meta = MetaData.get(metaData).setApiInfo(TAG, "setApplicationContext", NcDomain.NcPlatformSdk_SetApplicationContext);

        final Validate validator = new Validate(meta, false);
        validator.addValidator(new NotNullValidator("context", context));

        if (!validator.isValid()) return;

        setApplicationContextInternal(context);
        ApiLogManager.get().end(meta);
    }

    public static void callApi(String httpMethod, String path, JSONObject body, NcCallback callback) {
        callApi(httpMethod, path, body, callback, null);
    }

    /**
     * httpMethod and path must both be non-empty; the request and the delivery to wrappedCallback
     * are handled by PlatformSdkManager.
     */
    public static void callApi(final String httpMethod, final String path, final JSONObject body, final NcCallback callback, final MetaData metaData) {
        final MetaData meta = MetaData.get(metaData).setApiInfo(TAG, "callApi", NcDomain.NcPlatformSdk_CallApi);
        final NcCallback wrappedCallback = ApiLogHelper.wrap(callback, meta);
        final Validate validator = new Validate(wrappedCallback, meta);
        validator.setLog("httpMethod=%s, path=%s, body=%s", httpMethod, path, body);
        validator.addValidator(new NotEmptyValidator("httpMethod", httpMethod));
        validator.addValidator(new NotEmptyValidator("path", path));
        if (!validator.isValid()) return;

        PlatformSdkManager.get().callApi(httpMethod, path, body, wrappedCallback, meta);
    }

    public static String getAppId() {
        return getAppId(null);
    }

    /**
     * Returns null both when validation fails and before initialize, so the return value alone
     * cannot tell these cases apart.
     */
    public static String getAppId(final MetaData metaData) {
        final MetaData meta = MetaData.get(metaData).setApiInfo(TAG, "getAppId", NcDomain.NcPlatformSdk_GetAppId);
        final Validate validator = new Validate(meta, false);
        if (!validator.isValid()) return null;

        String appId = getAppIdInternal();
        LogUtils.d(TAG, "getAppId[appVersion=%s]", appId);
        ApiLogManager.get().end(appId, meta);
        return appId;
    }

    public static String getAppSignature() {
        return getAppSignature(null);
    }

    /**
     * Returns the key as stored by initialize, with its PEM framing already removed.
     */
    public static String getAppSignature(final MetaData metaData) {
        final MetaData meta = MetaData.get(metaData).setApiInfo(TAG, "getAppSignature", NcDomain.NcPlatformSdk_GetAppSignature);
        final Validate validator = new Validate(meta, false);
        if (!validator.isValid()) return null;

        String appSignature = getAppSignatureInternal();
        // The signature is a private key, so only its presence is logged
        LogUtils.d(TAG, "getAppSignature[hasAppSignature=%b]", !TextUtils.isEmpty(appSignature));
        ApiLogManager.get().end(appSignature, meta);
        return appSignature;
    }

    public static String getAppVersion() {
        return getAppVersion(null);
    }

    /**
     * Same lookup as getAppVersionInternal, wrapped in validation and API logging.
     */
    public static String getAppVersion(final MetaData metaData) {
        final MetaData meta = MetaData.get(metaData).setApiInfo(TAG, "getAppVersion", NcDomain.NcPlatformSdk_GetAppVersion);
        final Validate validator = new Validate(meta, false);
        if (!validator.isValid()) return null;

        String appVersion = getAppVersionInternal();
        LogUtils.d(TAG, "getAppVersion[appVersion=%s]", appVersion);
        ApiLogManager.get().end(appVersion, meta);
        return appVersion;
    }

    public static void updateAppVersion(String appVersion) {
        updateAppVersion(appVersion, null);
    }

    /**
     * Needs a context, unlike the preference write in initialize. It sets the in-memory value so
     * getAppVersionInternal returns it ahead of the preference, and it also persists the value. No
     * validator is added, so null or empty is accepted; an empty value makes the in-memory check
     * fall through to the stored preference.
     */
    public static void updateAppVersion(final String appVersion, final MetaData metaData) {
        final MetaData meta = MetaData.get(metaData).setApiInfo(TAG, "updateAppVersion", NcDomain.NcPlatformSdk_UpdateAppVersion);

        final Validate validator = new Validate(meta, false);
        validator.setLog("appVersion=%s", appVersion);

        if(!validator.isValid()) {
            return;
        }

        if(!hasContext()) {
            LogUtils.w(TAG, "updateAppVersion Error : Context is not initialized");
            return;
        }

        mAppVersion = appVersion;
        updateAppVersionInternal(appVersion);
        ApiLogManager.get().end(meta);
    }

    /**
     * Persists the value only; mAppVersion is not touched.
     */
    public static void updateAppVersionInternal(final String appVersion) {
        NcPreference.putAppVersion(appVersion);
    }

    public static String getCountryCode() {
        return getCountryCode(null);
    }

    /**
     * Without a context it returns null before ApiLogManager.end, so no result is recorded for
     * that call.
     */
    public static String getCountryCode(final MetaData metaData) {
        final MetaData meta = MetaData.get(metaData).setApiInfo(TAG, "getCountryCode", NcDomain.NcPlatformSdk_GetCountryCode);
        final Validate validator = new Validate(meta, false);
        if (!validator.isValid()) return null;

        if(!hasContext()) {
            LogUtils.w(TAG, "getCountryCode Error : Context is not initialized");
            return null;
        }

        String countryCode = getCountryCodeInternal();
        LogUtils.d(TAG, "getCountryCode[countryCode=%s]", countryCode);
        ApiLogManager.get().end(countryCode, meta);
        return countryCode;
    }

    public static String getSdkVersion() {
        return getSdkVersion(null);
    }

    /**
     * Needs no context, so it works before initialize.
     */
    public static String getSdkVersion(final MetaData metaData) {
        final MetaData meta = MetaData.get(metaData).setApiInfo(TAG, "getSdkVersion", NcDomain.NcPlatformSdk_GetSdkVersion);
        final Validate validator = new Validate(meta, false);
        if (!validator.isValid()) return null;

        String sdkVersion = getSdkVersionInternal();
        LogUtils.d(TAG, "getSdkVersion[sdkVersion=%s]", sdkVersion);
        ApiLogManager.get().end(sdkVersion, meta);
        return sdkVersion;
    }

    public static String getLanguageCode() {
        return getLanguageCode(null);
    }

    /**
     * Once past the context check, the result is never null, because the internal lookup defaults
     * to "en_US".
     */
    public static String getLanguageCode(final MetaData metaData) {
        final MetaData meta = MetaData.get(metaData).setApiInfo(TAG, "getLanguageCode", NcDomain.NcPlatformSdk_GetLanguageCode);
        final Validate validator = new Validate(meta, false);
        if (!validator.isValid()) return null;

        if(!hasContext()) {
            LogUtils.w(TAG, "getLanguageCode Error : Context is not initialized");
            return null;
        }

        String languageCode = getLanguageCodeInternal();
        LogUtils.d(TAG, "getLanguageCode[languageCode=%s]", languageCode);
        ApiLogManager.get().end(languageCode, meta);
        return languageCode;
    }

    public static String refreshCountryCode() {
        return refreshCountryCode(null);
    }

    /**
     * Always re-detects and may overwrite the stored code; getCountryCode returns the cached value
     * instead.
     */
    public static String refreshCountryCode(final MetaData metaData) {
        final MetaData meta = MetaData.get(metaData).setApiInfo(TAG, "refreshCountryCode", NcDomain.NcPlatformSdk_RefreshCountryCode);
        final Validate validator = new Validate(meta, false);
        if (!validator.isValid()) return null;

        if(!hasContext()) {
            LogUtils.w(TAG, "refreshCountryCode Error : Context is not initialized");
            return null;
        }

        String refreshCountryCode = refreshCountryCodeInternal();
        LogUtils.d(TAG, "refreshCountryCode[refreshCountryCode=%s]", refreshCountryCode);
        ApiLogManager.get().end(refreshCountryCode, meta);
        return refreshCountryCode;
    }

    public static Map<String, String> getEnvironment() {
        return getEnvironment(null);
    }

    /**
     * Needs no context; the map comes straight from NcEnvironment.
     */
    public static Map<String, String> getEnvironment(final MetaData metaData) {
        final MetaData meta = MetaData.get(metaData).setApiInfo(TAG, "getEnvironment", NcDomain.NcPlatformSdk_GetEnvironment);
        final Validate validator = new Validate(meta, false);
        if (!validator.isValid()) return null;

        Map<String, String> environment = NcEnvironment.get().getEnvironment();
        LogUtils.d(TAG, "getEnvironment[environment=%s]", environment);
        ApiLogManager.get().end(environment, meta);
        return environment;
    }

    public static boolean setEnvironment(Map<String, String> mapEnvironment) {
        return setEnvironment(mapEnvironment, null);
    }

    /**
     * A null map passes validation and is handed to NcEnvironment, whose boolean result is logged
     * and returned. False is also returned when validation fails.
     */
    public static boolean setEnvironment(final Map<String, String> mapEnvironment, final MetaData metaData) {
        final MetaData meta = MetaData.get(metaData).setApiInfo(TAG, "setEnvironment", NcDomain.NcPlatformSdk_SetEnvironment);
        final Validate validator = new Validate(meta, false);
        if(mapEnvironment != null) {
            validator.setLog("environment=%s", mapEnvironment.toString());
        } else {
            validator.setLog("environment=null");
        }
        if (!validator.isValid()) return false;

        boolean result = NcEnvironment.get().setEnvironment(mapEnvironment);
        LogUtils.d(TAG, "setEnvironment[isSuccess=%b]", result);
        ApiLogManager.get().end(Boolean.valueOf(result), meta);
        return result;
    }

    /**
     * Forwards with authRequired false and, further down, a null callback, so no completion
     * reaches the caller.
     */
    @Deprecated
    public static void openWebView(Activity activity, final String url) {
        openWebView(activity, url, false);
    }

    /**
     * Forwards with a null callback, so completion is not reported to the caller.
     */
    @Deprecated
    public static void openWebView(Activity activity, final String url, final boolean authRequired) {
        openWebView(activity, url, authRequired, null);
    }

    public static void openWebView(Activity activity, final String url, final boolean authRequired, final NcCallback callback) {
        openWebView(activity, url, authRequired, callback, null);
    }

    /**
     * Registers the OPEN_WEB_VIEW handler before launching so the web view screen can signal
     * completion; that handler reports plain success whatever parameters it receives. The MetaData
     * goes into the bundle as a Serializable, so the fragment gets the same MetaData.
     */
    public static void openWebView(Activity activity, final String url, final boolean authRequired, final NcCallback callback, final MetaData metaData) {
        final MetaData meta = MetaData.get(metaData).setApiInfo(TAG, "openWebView", NcDomain.NcPlatformSdk_OpenWebView);
        final NcCallback wrappedCallback = ApiLogHelper.wrap(callback, meta);

        final Validate validator = new Validate(wrappedCallback, meta);
        validator.setLog("url=%s, authRequired=%b", url, authRequired);
        validator.addValidator(new NotNullValidator("activity", activity));

        if (!validator.isValid()) return;

        InternalCallbackHelper.get().registerCallback(InternalCallbackHelper.CallbackId.OPEN_WEB_VIEW,
                new InternalCallback() {
                    @Override
                    public Object callback(Object... params) {
                        if (wrappedCallback != null) {
                            wrappedCallback.onCompleted(NcResultBuilder.buildSuccess());
                        }

                        return null;
                    }
                });

        Bundle paramBundle = new Bundle();
        paramBundle.putInt(NcWebViewFragment.EXTRA_ACTION, NcWebViewFragment.ACTION_CUSTOM_URL);
        paramBundle.putString(NcWebViewFragment.EXTRA_KEY_CUSTOM_URL, url);
        paramBundle.putBoolean(NcWebViewFragment.EXTRA_KEY_CUSTOM_AUTH_REQUIRED, authRequired);
        paramBundle.putSerializable(NcWebViewFragment.EXTRA_KEY_CUSTOM_METADATA, meta);
        Utils.startNcActivity(activity, NcWebViewFragment.class, paramBundle);
    }

    public static void setOnWebViewEventListener(OnWebViewEventListener listener) {
        setOnWebViewEventListener(listener, null);
    }

    /**
     * The validator rejects a null listener, and in that case the previously set listener stays in
     * WebViewReceiverHandler.
     */
    public static void setOnWebViewEventListener(final OnWebViewEventListener listener, final MetaData metaData) {
        final MetaData meta = MetaData.get(metaData).setApiInfo(TAG, "setOnWebViewEventListener", NcDomain.NcPlatformSdk_SetOnWebViewEventListener);
        final Validate validator = new Validate(meta, false);
        validator.addValidator(new NotNullValidator("onWebViewEventListener", listener));
        if(!validator.isValid()) return;

        WebViewReceiverHandler.setWebViewEventListener(listener);
    }

    public static void showAgreement(final Activity activity, final int displayType, final Map<String, String> agreementDataMap, final NcCallback callback) {
        showAgreement(activity, displayType, agreementDataMap, callback, null);
    }

    /**
     * Only the activity is checked here; displayType and the map are passed unchanged to
     * AgreementManager, which shows the agreement and reports through wrappedCallback.
     */
    public static void showAgreement(final Activity activity, final int displayType, final Map<String, String> agreementDataMap, final NcCallback callback, final MetaData metaData) {
        final MetaData meta = MetaData.get(metaData).setApiInfo(TAG, "showAgreement", NcDomain.NcPlatformSdk_ShowAgreement);
        final NcCallback wrappedCallback = ApiLogHelper.wrap(callback, meta);
        final Validate validator = new Validate(wrappedCallback, meta, false);
        validator.setLog("displayType=%d, urls=%s", displayType, agreementDataMap);
        validator.addValidator(new NotNullValidator("activity", activity));

        if(!validator.isValid()) {
            return;
        }

        AgreementManager.get().showAgreement(activity, displayType, agreementDataMap, wrappedCallback, meta);
    }
}
