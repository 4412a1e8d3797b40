package com.sybenex.android.mop;

import android.text.TextUtils;


import java.util.Locale;

import org.json.JSONObject;

/**
 * NcPlatformSdk.callApi: any API gate path, signed with the user's session when one is stored,
 * else with the app token.
 */
class PlatformSdkManager extends BaseManager {
    private static volatile PlatformSdkManager mInstance;

    static PlatformSdkManager get() {
        if (mInstance == null) {
            synchronized (PlatformSdkManager.class) {
                if (mInstance == null) {
                    mInstance = new PlatformSdkManager();
                }
            }
        }
        return mInstance;
    }

    private PlatformSdkManager() {
    }

    private static int toMethod(String httpMethod) {
        switch (httpMethod == null ? "GET" : httpMethod.toUpperCase(Locale.US)) {
            case "POST":
                return 1;
            case "PUT":
                return 2;
            case "DELETE":
                return 3;
            default:
                return 0;
        }
    }

    void callApi(String httpMethod, String path, JSONObject body, NcCallback callback, MetaData meta) {
        String session = NcPreference.getSession();
        NcAccessToken token = TextUtils.isEmpty(session)
                ? new NcAccessToken(NcAccessToken.Type.APP, null)
                : new NcAccessToken(NcAccessToken.Type.SESSION, session);

        new NcHttpRequest(toMethod(httpMethod), path, body, token, resultListener(callback, meta)).execute(meta);
    }
}
