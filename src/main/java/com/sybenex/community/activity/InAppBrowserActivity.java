/*
 * Hosts a BCoreWebView that shows the URL passed in the intent, with a toolbar and bottom back,
 * forward and refresh controls. onCreate applies the WebView settings, installs a
 * SchemeWebViewClient that passes custom-scheme URIs to schemeListener, sets up the toolbar, then
 * loads the URL. SSO loading is used when AppUtils.isSsoUrl accepts the URL and the web_with_sso
 * extra (default true) allows it. schemeListener handles the nctmtalk scheme (game user id, close)
 * and the nc2 scheme (toast, goBack). Back clears the cache and form data and returns RESULT_OK.
 */
package com.sybenex.community.activity;

import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import com.sybenex.community.R;
import com.sybenex.community.data.UserProfile;
import com.sybenex.community.preview.LinkPreview;
import com.sybenex.community.utils.AppUtils;
import com.sybenex.community.utils.Logger;
import com.sybenex.sdk.community.utils.ToastUtils;
import com.sybenex.community.utils.ViewInject;
import com.sybenex.community.view.webview.SchemeWebViewClient;
import com.sybenex.community.view.webview.UriCallback;
import com.sybenex.sdk.community.ui.board.ui.BCoreWebView;

public class InAppBrowserActivity extends CommunityBaseActivity {
    private static final String TAG = InAppBrowserActivity.class.getSimpleName();
    @ViewInject(id = R.id.kC)
    private BCoreWebView webView;
    @ViewInject(id = R.id.a9)
    private ImageButton backButton;
    @ViewInject(id = R.id.S8)
    private ImageButton forwardButton;
    @ViewInject(id = R.id.E7)
    private View bottomMenu;
    private UserProfile gameUser;
    /**
     * Declared before webViewClient because field initializers run in order, and webViewClient
     * passes this listener to its constructor. URIs with unlisted schemes or hosts are ignored.
     */
    private UriCallback schemeListener = new UriCallback() {
        @Override
        public void handleUri(Uri uri) {
            if (uri == null) return;
            Logger.error(TAG, "onLoadingScheme : uri : " + uri.toString());
            switch (uri.getScheme()) {
                case "nctmtalk":
                    String host = uri.getHost();
                    if (TextUtils.equals("api", host)) {
                        if (uri.getPathSegments().indexOf("gameUserId") > -1) {
                            if (gameUser != null) {
                                String script = String.format("Mtalk.setGameUserId('%s')", gameUser.getGameUserId());
                                runScript(script);
                            }
                        }
                    } else if (TextUtils.equals("close", host)) {
                        finish();
                    }
                    break;
                case "nc2":
                    //nc2://web/toast?message=%EB%8C%80%EA%B2%8C%20%ED%85%8C%EC%8A%A4%ED%8A%B8
                    host = uri.getHost();
                    if (TextUtils.equals("web", host)) {
                        if (uri.getPathSegments().indexOf("toast") > -1) {
                            // The "message" query parameter is shown as the toast text, already
                            // percent-decoded by Uri.
                            ToastUtils.showToast(InAppBrowserActivity.this,
                                    uri.getQueryParameter("message"));
                        } else if (uri.getPathSegments().indexOf("goBack") > -1) {
                            finish();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private SchemeWebViewClient webViewClient = new SchemeWebViewClient(this, schemeListener) {
        @Override
        public void onPageFinished(WebView view, String url) {
            // After each page load, the arrows follow the WebView history, so back is disabled on
            // the first page and forward on the newest.
            backButton.setEnabled(webView.canGoBack());
            forwardButton.setEnabled(webView.canGoForward());
        }
    };

    private void setupToolbar(String url) {
        setSupportActionBar((Toolbar) findViewById(com.sybenex.nctpurple.R.id.toolbar));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The default of -1 fails the positive check, so without this extra the standard up arrow
        // stays.
        int icon = getIntent().getIntExtra("com.sybenex.nctpurple.intent.toolbar_icon", -1);
        if (icon > 0) {
            getSupportActionBar().setHomeAsUpIndicator(icon);
        }
        boolean isHideBottomMenu = getIntent().getBooleanExtra("com.sybenex.nctpurple.intent.hide_bottom_menu", false);
        bottomMenu.setVisibility(isHideBottomMenu ? View.GONE : View.VISIBLE);
        if (getIntent().getBooleanExtra("com.sybenex.nctpurple.intent.show_title", false)) {
            String title = getIntent().getStringExtra("com.sybenex.nctpurple.intent.title");
            if (title != null) {
                getSupportActionBar().setTitle(title);
            } else {
                // With show_title set but no explicit title, the title comes from a link preview
                // of the URL, applied later through applyTitle.
                new LinkPreview(this, false).loadPreview(url,
                        preview -> applyTitle(preview));
            }
        } else {
            getSupportActionBar().hide();
        }
    }

    /**
     * A null preview sets an empty title, so the toolbar does not keep a stale one.
     */
    private void applyTitle(LinkPreview.LinkPreviewData data) {
        if (data != null) {
            getSupportActionBar().setTitle(data.getTitle());
            getSupportActionBar().setSubtitle(data.getSubtitle());
        } else {
            getSupportActionBar().setTitle("");
        }
    }

    private void runScript(String script) {
        Logger.error(TAG, "script : " + script);
        // Runs the script in the current page by loading it as a javascript: URL.
        webView.loadUrl(String.format("javascript:%s", script));
    }

    private void configureWebView() {
        // Remote WebView debugging is turned on only in debuggable builds.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Appends the app's agent to the WebView default, separated by a space, so the stock agent
        // string is kept.
        settings.setUserAgentString(webView.getSettings().getUserAgentString() + " " + AppUtils.getUserAgent());
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
    }

    /**
     * Back closes the browser rather than walking web history, which onClickPre does.
     * clearCache(true) also removes disk cache files.
     */
    @Override
    public void onBackPressed() {
        webView.clearCache(true);
        webView.clearFormData();
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Bound as click handlers for the bottom menu buttons; each acts on the WebView's own history
     * or current page.
     */
    public void onClickNext(View v) {
        webView.goForward();
    }

    public void onClickPre(View v) {
        webView.goBack();
    }

    public void onClickRefresh(View v) {
        webView.reload();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k0);
        // Settings and the client are applied before any URL is loaded, so the first page already
        // uses them.
        configureWebView();
        webView.setWebViewClient(webViewClient);

        String url = getIntent().getStringExtra("com.sybenex.nctpurple.intent.url");
        boolean withSso = getIntent().getBooleanExtra("com.sybenex.nctpurple.intent.web_with_sso", true);
        // Stays null when no character is passed, in which case gameUserId requests get no reply.
        gameUser = (UserProfile)getIntent().getSerializableExtra("com.sybenex.nctpurple.intent.data_character");
        setupToolbar(url);
        Logger.logCaller("loadUrl : " + url + " / User-Agent : " + webView.getSettings().getUserAgentString());
        if (AppUtils.isSsoUrl(url) && withSso) {
            webView.loadUrlWithSso(url);
        } else {
            webView.loadUrl(url);
        }
    }
}
