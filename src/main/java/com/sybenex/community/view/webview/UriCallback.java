package com.sybenex.community.view.webview;

import android.net.Uri;

/**
 * Receives the app-scheme links (nctmtalk://, nc2://) a page asks to open.
 */
public interface UriCallback {
    void handleUri(Uri uri);
}
