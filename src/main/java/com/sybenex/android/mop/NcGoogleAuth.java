/*
 * Public entry points for Google Play Games authentication: fetching the authentication token,
 * reading the login state, logging in and logging out. Each three-argument overload passes null
 * metadata to its four-argument form. That form stamps the metadata with this class tag, the
 * method name and a domain constant, then wraps the callback for API logging. It checks that the
 * activity is not null and only then hands the activity, wrapped callback and metadata to the
 * GoogleAuthManager singleton.
 */
package com.sybenex.android.mop;

import android.app.Activity;

import com.sybenex.android.mop.internal.validate.NotNullValidator;
import com.sybenex.android.mop.internal.validate.Validate;

public class NcGoogleAuth {
    private static final String TAG = "NcGoogleAuth";

    public static void getGooglePlayGameAuthnToken(Activity activity, NcCallback callback) {
        getGooglePlayGameAuthnToken(activity, callback, null);
    }

    public static void getGooglePlayGameLoginState(Activity activity, NcCallback callback) {
        getGooglePlayGameLoginState(activity, callback, null);
    }

    public static void loginGooglePlayGame(Activity activity, NcCallback callback) {
        loginGooglePlayGame(activity, callback, null);
    }

    public static void logoutGooglePlayGame(Activity activity, NcCallback callback) {
        logoutGooglePlayGame(activity, callback, null);
    }

    public static void getGooglePlayGameAuthnToken(Activity activity, NcCallback callback, MetaData metaData) {
        // setApiInfo must run before the wrap below, because the wrapper is built from this
        // metadata; MetaData.get is also handed the null passed in by the short overloads.
        metaData = MetaData.get(metaData).setApiInfo(TAG, "getGooglePlayGameAuthnToken", NcDomain.NcGoogleAuth_GetGooglePlayGameAuthnToken);
        callback = ApiLogHelper.wrap(callback, metaData);

        // Validate receives the wrapped callback, so whatever it reports goes through the same
        // logging wrapper; when isValid() is false the method returns and the manager is never
        // called.
        Validate validate = new Validate(callback, metaData, false);
        validate.addValidator(new NotNullValidator("activity", activity));
        if (!validate.isValid()) return;

        GoogleAuthManager.get().getGooglePlayGameAuthnToken(activity, callback, metaData);
    }

    public static void getGooglePlayGameLoginState(Activity activity, NcCallback callback, MetaData metaData) {
        metaData = MetaData.get(metaData).setApiInfo(TAG, "getGooglePlayGameLoginState", NcDomain.NcGoogleAuth_GetGooglePlayGameLoginState);
        callback = ApiLogHelper.wrap(callback, metaData);

        Validate validate = new Validate(callback, metaData, false);
        validate.addValidator(new NotNullValidator("activity", activity));
        if (!validate.isValid()) return;

        GoogleAuthManager.get().getGooglePlayGameLoginState(activity, callback, metaData);
    }

    public static void loginGooglePlayGame(Activity activity, NcCallback callback, MetaData metaData) {
        metaData = MetaData.get(metaData).setApiInfo(TAG, "loginGooglePlayGame", NcDomain.NcGoogleAuth_LoginGooglePlayGame);
        callback = ApiLogHelper.wrap(callback, metaData);

        Validate validate = new Validate(callback, metaData, false);
        validate.addValidator(new NotNullValidator("activity", activity));
        if (!validate.isValid()) return;

        // Unlike the token, state and logout calls, login passes an extra int argument, here the
        // literal 1, between the callback and the metadata.
        GoogleAuthManager.get().loginGooglePlayGame(activity, callback, 1, metaData);
    }

    public static void logoutGooglePlayGame(Activity activity, NcCallback callback, MetaData metaData) {
        metaData = MetaData.get(metaData).setApiInfo(TAG, "logoutGooglePlayGame", NcDomain.NcGoogleAuth_LogoutGooglePlayGame);
        callback = ApiLogHelper.wrap(callback, metaData);

        Validate validate = new Validate(callback, metaData, false);
        validate.addValidator(new NotNullValidator("activity", activity));
        if (!validate.isValid()) return;

        GoogleAuthManager.get().logoutGooglePlayGame(activity, callback, metaData);
    }
}
