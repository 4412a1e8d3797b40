/*
 * Wraps static calls into the platform SDK classes and catches their exceptions, so callers get
 * null or a callback result instead of a throw. The synchronous getters log failures and return
 * null. The asynchronous methods turn each NcResult into calls on _InternalCallback or
 * OnSessionRefreshed. hasNcMobileSdk detects the platform SDK by class lookup, and
 * assertHasNcMobileSdk turns its absence into a RuntimeException. showAchievements may first sign
 * the user into Google Play Games and then call itself to check again.
 */
package com.sybenex.sdk.community;

import android.app.Activity;
import android.content.Context;

import com.sybenex.android.mop.NcAuth;
import com.sybenex.android.mop.NcCallback;
import com.sybenex.android.mop.NcGoogleAchievement;
import com.sybenex.android.mop.NcGoogleAuth;
import com.sybenex.android.mop.NcPlatformSdk;
import com.sybenex.android.mop.NcResult;
import com.sybenex.android.mop.NcUtil;
import com.sybenex.sdk.community.internal._InternalCallback;
import com.sybenex.sdk.community.utils.CLog;

import org.json.JSONException;
import org.json.JSONObject;

public class _NcMobileSdkBridge {

    /**
     * UNABLE_GOOGLE_PLAY_GAME_SERVICE covers a failed login-state check, a failed login or an
     * unreadable result. ERROR_ON_CONTENTS covers an error reported by the achievements screen.
     */
    public enum GoogleAchievementErrorCode {
        UNABLE_GOOGLE_PLAY_GAME_SERVICE, ERROR_ON_CONTENTS
    }

    public static void assertHasNcMobileSdk() {
        if (hasNcMobileSdk() == false) {
            throw new RuntimeException("Required NcPlatformSdk.");
        }
    }

    /**
     * Delivers the "adid" string from the result data. It delivers null when the call fails or the
     * key is missing. A null callback simply drops the result, and a synchronous throw is logged
     * without any callback call.
     */
    public static void getAdid(Context context, final _InternalCallback<String> internalCallback) {
        try {
            NcUtil.getAdvertisingId(context, new NcCallback() {
                @Override
                public void onCompleted(NcResult ncResult) {
                    if (ncResult.isSucceed()) {
                        if (internalCallback != null) {
                            try {
                                internalCallback
                                        .onResult(ncResult.getData().getString("adid"));
                            } catch (JSONException e) {
                                CLog.e(e);
                                internalCallback.onResult(null);
                            }
                        }
                    } else {
                        if (internalCallback != null) {
                            internalCallback.onResult(null);
                        }
                    }
                }
            });
        } catch (Exception e) {
            CLog.e(e);
        }
    }

    /**
     * This and the next two getters feed CommunityCore.initialize. Any exception from the platform
     * SDK is logged and becomes null.
     */
    public static String getAppId() {
        try {
            return NcPlatformSdk.getAppId();
        } catch (Exception e) {
            CLog.e(e);
        }
        return null;
    }

    public static String getAppSignature() {
        try {
            return NcPlatformSdk.getAppSignature();
        } catch (Exception e) {
            CLog.e(e);
        }
        return null;
    }

    public static String getAppVersion() {
        try {
            return NcPlatformSdk.getAppVersion();
        } catch (Exception e) {
            CLog.e(e);
        }

        return null;
    }

    /**
     * Unlike the other getters, a failure here returns null without logging anything.
     */
    public static String getLocale() {
        try {
            return NcPlatformSdk.getLanguageCode();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Loading the class by name lets its absence show up as ClassNotFoundException, which maps to
     * false.
     */
    public static boolean hasNcMobileSdk() {
        boolean retVal = false;
        try {
            Class.forName("com.sybenex.android.mop.NcPlatformSdk");
            retVal = true;
        } catch (ClassNotFoundException e) {
            retVal = false;
        }
        return retVal;
    }

    /**
     * Returns the "session" string of the current session. A null session object or a missing key
     * throws inside the try, and that exception is logged and gives null.
     */
    public static String session() {
        try {
            JSONObject result = NcAuth.getCurrentSession();
            return result.getString("session");
        } catch (Exception e) {
            CLog.e(e);
        }

        return null;
    }

    /**
     * The callback receives an error code only on failure. A successful display of achievements
     * produces no callback.
     */
    public static void showAchievements(final Activity activity,
            final _InternalCallback<GoogleAchievementErrorCode> internalCallback) {
        try {
            NcGoogleAuth.getGooglePlayGameLoginState(activity, new NcCallback() {
                @Override
                public void onCompleted(NcResult ncResult) {
                    if (ncResult.isSucceed()) {
                        try {
                            JSONObject jsonObject = ncResult.getData();
                            // A value of 0 takes the login branch. Any other value, such as 1, is
                            // treated as already logged in.
                            if (jsonObject.getInt("result") == 0) {
                                // 구글로그인을 할 필요가 있는상태
                                NcGoogleAuth.loginGooglePlayGame(activity, new NcCallback() {
                                    @Override
                                    public void onCompleted(NcResult ncResult) {
                                        if (ncResult.isSucceed()) {
                                            // After a successful login, this re-reads the login
                                            // state instead of opening achievements directly.
                                            _NcMobileSdkBridge.showAchievements(activity, internalCallback);
                                        } else {
                                            if (internalCallback != null) {
                                                internalCallback
                                                        .onResult(
                                                                GoogleAchievementErrorCode.UNABLE_GOOGLE_PLAY_GAME_SERVICE);
                                            }
                                        }
                                    }
                                });
                            } else {
                                // 구글로그인이 완료된 상태
                                NcGoogleAchievement
                                        .showAchievements(activity, new NcCallback() {
                                            @Override
                                            public void onCompleted(NcResult ncResult) {
                                                // Only an error result is reported. A successful
                                                // result reaches no callback.
                                                if (ncResult.hasError()) {
                                                    if (internalCallback != null) {
                                                        internalCallback
                                                                .onResult(
                                                                        GoogleAchievementErrorCode.ERROR_ON_CONTENTS);
                                                    }
                                                }
                                            }
                                        });
                            }
                        } catch (JSONException e) {
                            // A missing or non-integer "result" key lands here and is reported as
                            // UNABLE_GOOGLE_PLAY_GAME_SERVICE.
                            CLog.e(e);
                            if (internalCallback != null) {
                                internalCallback
                                        .onResult(
                                                GoogleAchievementErrorCode.UNABLE_GOOGLE_PLAY_GAME_SERVICE);
                            }
                        }

                    } else {
                        if (internalCallback != null) {
                            internalCallback
                                    .onResult(
                                            GoogleAchievementErrorCode.UNABLE_GOOGLE_PLAY_GAME_SERVICE);
                        }
                    }
                }
            });
        } catch (Exception e) {
            CLog.e(e);
        }
    }

    /**
     * onSessionRefreshed is used without a null check, so it must not be null. onFail runs on an
     * error result or on a synchronous exception, and onSuccess runs otherwise.
     */
    public static void verifySession(final OnSessionRefreshed onSessionRefreshed) {
        try {
            NcAuth.verifySession(new NcCallback() {
                @Override
                public void onCompleted(NcResult ncResult) {
                    if (ncResult.hasError()) {
                        onSessionRefreshed.onFail();
                    }else {
                        onSessionRefreshed.onSuccess();
                    }

                }
            });
        } catch (Exception e) {
            CLog.e(e);
            onSessionRefreshed.onFail();
        }
    }

}
