/*
 * Routes URIs received from web views to one of two statically held listeners, chosen by view
 * type, and records each call with the API log manager when logging is active for it. The
 * listeners are set through the two static setters and stay until replaced; a call that arrives
 * before a listener is set is logged but dispatches nothing.
 */
package com.sybenex.android.mop.internal;

import android.net.Uri;
import android.text.TextUtils;

import com.sybenex.android.mop.ApiLogManager;
import com.sybenex.android.mop.MetaData;
import com.sybenex.android.mop.OnWebViewEventListener;
import com.sybenex.android.mop.utils.LogUtils;

public class WebViewReceiverHandler {

    private static final String TAG = "WebViewReceiverHandler";

    private static OnWebViewEventListener mWebViewEventListener;
    private static OnWebViewEventListener mCampaignWebViewEventListener;

    /**
     * viewType 0 uses the general listener and 1 the campaign listener; any other value skips
     * dispatch but is still logged.
     */
    public static void onReceive(int viewType, Uri uri) {

        // 0: 일반 웹뷰, 1: 캠페인 웹뷰
        if (viewType == 0) {
            sendEvent(mWebViewEventListener, uri);
        } else if (viewType == 1) {
            sendEvent(mCampaignWebViewEventListener, uri);
        }

        MetaData metaData = MetaData.get().setApiInfo(TAG, "onReceive");
        if (ApiLogManager.get().isActive(metaData)) {
            ApiLogManager.get().event(metaData,
                    new String[]{"viewType", "uri"},
                    viewType, uri == null ? "null" : uri.toString());
        }
    }

    private static void sendEvent(OnWebViewEventListener listener, Uri uri) {

        // Logs true for each listener that is currently unset.
        LogUtils.d(TAG,
                "web : %s, campaign : %s",
                mWebViewEventListener == null,
                mCampaignWebViewEventListener == null);

        if (listener != null) {
            String hostName = uri.getHost();

            // A null host is mapped to an empty string so the switch falls to default; only the
            // host "custom_value" triggers an event.
            switch (hostName == null ? "" : hostName) {
                case "custom_value":
                    String values = uri.getQueryParameter("values");
                    // A missing or whitespace-only values parameter reaches the listener as null.
                    if (values == null || TextUtils.isEmpty(values.trim())) {
                        values = null;
                    }
                    listener.onCustomValueEvent(values);
                    break;
                default:
                    LogUtils.w(TAG, "no register action name.");
                    break;
            }
        }

    }

    public static void setWebViewEventListener(OnWebViewEventListener listener) {
        WebViewReceiverHandler.mWebViewEventListener = listener;
    }

    public static void setCampaignWebViewEventListener(OnWebViewEventListener listener) {
        WebViewReceiverHandler.mCampaignWebViewEventListener = listener;
    }
}
