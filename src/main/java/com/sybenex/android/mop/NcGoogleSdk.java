/*
 * Sets up the Google side of the SDK. It logs the SDK version and the requested read permissions,
 * and calls get() on the auth, achievement and leaderboard manager singletons. It then passes the
 * permissions to GoogleBridge and ends the API log entry for the call. The no-argument form
 * requests only "email".
 */
package com.sybenex.android.mop;

import com.sybenex.android.mop.external.GoogleBridge;
import com.sybenex.android.mop.internal.validate.Validate;
import com.sybenex.android.mop.utils.LogUtils;

import java.util.Arrays;

public class NcGoogleSdk {
    private static final String TAG = "NcGoogleSdk";

    public static void initialize() {
        initialize(new String[] {"email"});
    }

    public static void initialize(String[] readPermissions) {
        initialize(readPermissions, null);
    }

    public static void initialize(String[] readPermissions, MetaData metaData) {
        metaData = MetaData.get(metaData).setApiInfo(TAG, "initialize", NcDomain.NcGoogleSdk_Initialize);

        // Unlike the other Google APIs, this Validate is built without a callback, because
        // initialize reports nothing back to the caller.
        Validate validate = new Validate(metaData);
        validate.setLog("readPermissions=%s", Arrays.toString(readPermissions));
        // Arrays.toString yields "null" for a null array, so the logging here works even before
        // the notNull check below.
        if (!validate.isValid()) return;

        LogUtils.force(TAG, "initialize[sdkVersion=%s, readPermissions=%s]",
                GoogleBridge.get().getSdkVersion(), Arrays.toString(readPermissions));

        NcPlatformSdk.notNull(readPermissions, "readPermissions");

        // The return values are discarded; these calls are made only for what get() does on
        // access, before any permissions reach the bridge.
        GoogleAuthManager.get();
        GoogleAchievementManager.get();
        GoogleLeaderboardManager.get();

        GoogleBridge.get().setReadPermissions(readPermissions);

        ApiLogManager.get().end(metaData);
    }
}
