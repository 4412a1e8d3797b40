package com.sybenex.community.view.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps web links in the WebView and hands the app's own schemes to the callback; without a
 * callback they, like market:// and other schemes, open in the app that handles them.
 */
public class SchemeWebViewClient extends WebViewClient {
    private final Context context;
    private final UriCallback callback;

    public SchemeWebViewClient(Context context) {
        this(context, null);
    }

    public SchemeWebViewClient(Context context, UriCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme) || "about".equals(scheme)) {
            return false;
        }
        if (callback != null && ("nctmtalk".equals(scheme) || "nc2".equals(scheme))) {
            callback.handleUri(uri);
        } else {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                return false;
            }
        }
        return true;
    }
}
