/*
 * Sends a request to any API gate path: the HTTP method name is mapped to a Volley method, and an
 * access token is chosen from what is stored. The result goes back through BaseManager's
 * resultListener. The singleton holds no state, so calls do not affect one another.
 */
package com.sybenex.android.mop;

import android.text.TextUtils;

import com.android.volley.Request;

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
        // The match ignores case: "post" gives POST. Null, or a name not listed such as "PATCH",
        // falls back to GET.
        switch (httpMethod == null ? "GET" : httpMethod.toUpperCase(Locale.US)) {
            case "POST":
                return Request.Method.POST;
            case "PUT":
                return Request.Method.PUT;
            case "DELETE":
                return Request.Method.DELETE;
            default:
                return Request.Method.GET;
        }
    }

    void callApi(String httpMethod, String path, JSONObject body, NcCallback callback, MetaData meta) {
        String session = NcPreference.getSession();
        // The session is read at call time. A missing or empty session sends the APP token with a
        // null value.
        NcAccessToken token = TextUtils.isEmpty(session)
                ? new NcAccessToken(NcAccessToken.Type.APP, null)
                : new NcAccessToken(NcAccessToken.Type.SESSION, session);

        // The request runs with the caller's meta, and its outcome reaches the callback through
        // resultListener.
        new NcHttpRequest(toMethod(httpMethod), path, body, token, resultListener(callback, meta)).execute(meta);
    }
}
