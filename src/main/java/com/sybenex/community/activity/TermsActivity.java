/*
 * Shows the terms page in a WebView and reports the user's answer to the caller through the
 * activity result. The page URL comes from AppPreferences, with a built-in fallback. Agreeing
 * turns on three push preferences and returns RESULT_OK. It happens through a link in the app's
 * nc2 scheme whose path contains agree. Back returns RESULT_CANCELED. A main-frame load error
 * hides the page behind an error view whose retry button reloads the stored URL.
 */
package com.sybenex.community.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.sybenex.community.DialogHelper;
import com.sybenex.community.R;
import com.sybenex.community.prefs.AppPreferences;
import com.sybenex.community.utils.PrefsUtils;
import com.sybenex.community.utils.ViewInject;

public class TermsActivity extends CommunityBaseActivity
{
    @ViewInject(id = R.id.lC)
    private WebView webView;
    @ViewInject(id = com.sybenex.nctpurple.R.id.rl_net_error_veiw_root)
    private RelativeLayout errorView;
    @ViewInject(id = com.sybenex.nctpurple.R.id.btn_net_error_veiw_refresh)
    private AppCompatButton retryButton;

    /**
     * Page URL chosen in onCreate and reused by the retry button.
     */
    private String url;
    /**
     * True from a main-frame error until the next page start; it keeps onPageFinished from showing
     * the WebView over the error view.
     */
    private boolean loadFailed;

    /**
     * Tears down the WebView from onDestroy. Loading about:blank and pausing stop the current page
     * before the view is destroyed, and the field is cleared afterwards.
     */
    private void releaseWebView()
    {
        webView.clearHistory();
        webView.clearCache(true);
        webView.loadUrl("about:blank");
        webView.onPause();
        webView.removeAllViews();
        webView.destroyDrawingCache();
        webView.destroy();
        webView = null;
    }

    private void onRetryClick(final View view) {
        loadPage(this.url);
    }

    private void loadPage(final String url) {
        this.webView.loadUrl(url);
    }

    /**
     * Both results carry an Intent naming LoginActivity; only the result code differs.
     */
    public void onBackPressed() {
        setResult(RESULT_CANCELED, new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * Accepting switches on the general, ad and night push settings in the app's preference file
     * before returning RESULT_OK.
     */
    public void onClickSubmit(View view) {
        PrefsUtils.putBoolean(getApplicationContext(), "NC Community", "push_on_off", true);
        PrefsUtils.putBoolean(getApplicationContext(), "NC Community", "ad_push_on_off", true);
        PrefsUtils.putBoolean(getApplicationContext(), "NC Community", "night_push_on_off", true);

        setResult(RESULT_OK, new Intent(this, LoginActivity.class));
        finish();
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(com.sybenex.community.R.layout.l0);
        Toolbar toolbar = (Toolbar)findViewById(com.sybenex.nctpurple.R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        WebSettings webSettings = this.webView.getSettings();
        webSettings.setSupportZoom(false);
        webSettings.setDisplayZoomControls(false);
        // JavaScript is enabled for the terms page, while zoom and its controls are off.
        webSettings.setJavaScriptEnabled(true);
        this.webView.setWebViewClient(new WebViewClient() {
            public void onPageFinished(WebView webView, String url) {
                if(!TermsActivity.this.loadFailed) {
                    TermsActivity.this.webView.setVisibility(View.VISIBLE);
                    TermsActivity.this.errorView.setVisibility(View.GONE);
                }
                super.onPageFinished(webView, url);
            }

            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                // Each new load clears the failure flag, so a successful retry shows the page
                // again.
                TermsActivity.this.loadFailed = false;
                super.onPageStarted(webView, url, favicon);
            }

            // A main-frame load error swaps the page for the error view until a later load
            // finishes cleanly.
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if(request.isForMainFrame()) {
                    TermsActivity.this.loadFailed = true;
                    TermsActivity.this.webView.setVisibility(View.GONE);
                    TermsActivity.this.errorView.setVisibility(View.VISIBLE);
                    DialogHelper.showToast(TermsActivity.this, "");
                }
                super.onReceivedError(view, request, error);
            }

            // Only nc2-scheme links whose path contains agree are consumed, and they accept the
            // terms; every other URL loads in the WebView as usual.
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                boolean consume = false;
                if(url != null && url.startsWith("nc2://")) {
                    Uri uri = Uri.parse(url);
                    if(uri.getPath().contains("agree")) {
                        consume = true;
                        TermsActivity.this.onClickSubmit(null);
                    }
                }
                return consume;
            }
        });
        this.webView.setWebChromeClient(new WebChromeClient() {
            // Prompts are left to the default WebChromeClient behaviour.
            public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, final JsPromptResult jsPromptResult) {
                return super.onJsPrompt(webView, url, message, defaultValue, jsPromptResult);
            }
        });

        url = AppPreferences.getTermsUrl(this);

        // A missing or empty stored URL falls back to the built-in terms address.
        if(TextUtils.isEmpty(url))
        {
            url = "https://cdn.example/Mtalk/Cscenter/terms/index.html";
        }
        loadPage(url);

        retryButton.setOnClickListener((v) -> onRetryClick(v));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseWebView();
    }
}
