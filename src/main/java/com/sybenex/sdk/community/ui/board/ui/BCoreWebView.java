package com.sybenex.sdk.community.ui.board.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ClientCertRequest;
import android.webkit.ConsoleMessage;
import android.webkit.HttpAuthHandler;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.sybenex.sdk.community.board.api.BSession;
import com.sybenex.sdk.community.board.api.Nc2ApiCallback;
import com.sybenex.sdk.community.board.api.Nc2ApiResponse;
import com.sybenex.sdk.community.board.api.Nc2Auth;
import com.sybenex.sdk.community.board.api.RuntimeEnvironment;
import com.sybenex.sdk.community.ui.CommunityUI;
import com.sybenex.sdk.community.ui.R;
import com.sybenex.sdk.community.ui.board.common.BoardConstants;
import com.sybenex.sdk.community.ui.board.ui.image.BImagePickerView;
import com.sybenex.sdk.community.ui.iu.common.IUObservableWebView;
import com.sybenex.sdk.community.ui.iu.theme.IUTheme;
import com.sybenex.sdk.community.ui.iu.uri.IUri;
import com.sybenex.sdk.community.ui.iu.utils.IUUtil;
import com.sybenex.sdk.community.utils.CLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BCoreWebView extends IUObservableWebView {
    public static final String NOT_FOUND_BOARD_SDK_COMMENT = "Uncaught ReferenceError: BoardSDKComment is not defined";
    public static final String NOT_FOUND_BOARD_SDK_ARTICLE = "Uncaught ReferenceError: BoardSDKArticle is not defined";
    private static final String TAG = BCoreWebView.class.getSimpleName();
    private ProgressBar topProgress;
    /**
     * Registered in onAttachedToWindow and cleared in onDetachedFromWindow; a non-null value means
     * a registration is active, so attaching again does not register twice.
     */
    BroadcastReceiver receiver;
    /**
     * Only changes the SSO window returned by getSsoValidateTime.
     */
    boolean isDebugMode = false;
    private BCommunityView bCommunityView;
    /**
     * Target page of the latest loadUrlWithSso or loadUrlWithoutSso call; checkSSO compares
     * navigations against it to detect the return from the SSO redirect.
     */
    private String mUrl;
    private WebChromeClient additionalWebChromeClient;
    private WebViewClient additionalWebViewClient;
    private OnPageFinished onPageFinished;
    /**
     * True from the moment the SSO redirect is loaded until checkSSO sees navigation reach mUrl.
     */
    private boolean isTryingSSOLogin = false;

    public BCoreWebView(Context context) {
        super(context);
        initialize();
    }

    public BCoreWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public BCoreWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    /**
     * Zeroing sso_time makes the next loadUrlWithSso see an expired window, since now minus 0
     * exceeds any window, so it fetches a fresh token. commit() writes synchronously, so the reset
     * is stored before this returns.
     */
    public static void initSSO(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putLong("sso_time", 0);
        editor.commit();
    }

    /**
     * Runs from every constructor. The inflated layout supplies the progress bar looked up below,
     * so the lookup must follow addView.
     */
    private void initialize() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.board_core_webview, null, false);
        addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        topProgress = findViewById(R.id.progress);
        // Tints the bar with the theme's identity color; it stays hidden until setTopProgress
        // reports a value strictly between 0 and 100.
        topProgress.getProgressDrawable().setColorFilter(IUTheme.getThemeColor("identity"), android.graphics.PorterDuff.Mode.SRC_IN);
        topProgress.setVisibility(GONE);

        String currentUserAgent = getSettings().getUserAgentString();
        // Appends the SDK's agent token to the WebView's default agent instead of replacing it,
        // e.g. "<default agent> <sdk agent>".
        getSettings().setUserAgentString(String.format("%s %s", currentUserAgent, BSession.userAgent()));

        getSettings().setJavaScriptEnabled(true);
        getSettings().setSavePassword(false);
        getSettings().setSaveFormData(false);
        getSettings().setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // allow http images and media, but not scripts, inside https pages
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        setBackgroundColor(Color.TRANSPARENT);

        // Must go through super: this class's own setWebChromeClient and setWebViewClient only
        // store delegates, so calling them here would leave the WebView without the internal
        // clients.
        super.setWebChromeClient(new Nc2WebChromeClient());
        super.setWebViewClient(new Nc2WebViewClient());

    }

    /**
     * Decides by host alone whether a URL needs the SSO path; null input, or a URL whose host
     * cannot be parsed, gives false.
     */
    public static boolean isRequiredLoginSso(String url) {

        if (url == null) {
            return false;
        }

        String urlString = URLUtil.guessUrl(url);
        Uri uri = Uri.parse(urlString);
        String domain = uri.getHost();

        if (domain == null) {
            return false;
        }

        // Plain substring tests, so a marker anywhere in the host matches, not only as a domain
        // suffix.
        if (domain.contains("plaync") || domain.contains("nc.com") || domain.contains("sybenex") || domain.contains("ncpurple")) {
            return true;
        }
        return false;
    }

    private void onBackKeyPressed() {
        if (bCommunityView != null) {
            bCommunityView.onBackKeyPressed();
        }
    }

    private void onBackKeyPressedWithError(String message) {
        IUUtil.showToast(getContext(), message);
        onBackKeyPressed();
    }

    /**
     * Posting queues the javascript: load on this view's message queue, so the script runs on the
     * UI thread even when called from another thread.
     */
    protected void callScript(final String script) {
        post(new Runnable() {
            @Override
            public void run() {
                loadUrl(String.format("javascript:%s", script));
            }
        });
    }

    /**
     * Called first in shouldOverrideUrlLoading. Only an exact string match with mUrl while an SSO
     * attempt is open stamps sso_time and closes the attempt; other navigations leave both
     * untouched.
     */
    public void checkSSO(String url) {
        if (isTryingSSOLogin) {
            if (url.equals(mUrl)) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
                editor.putLong("sso_time", System.currentTimeMillis());
                editor.commit();
                isTryingSSOLogin = false;
            }
        }
    }

    /**
     * Compared against a millisecond difference in loadUrlWithSso, so the normal window is
     * 1,800,000 ms, or 30 minutes; debug mode shortens it to 30.
     */
    public long getSsoValidateTime() {
        return isDebugMode ? 30 : (1000 * 60 * 30);
    }

    public void hideTopProgress() {
        if (topProgress != null) {
            topProgress.setVisibility(GONE);
        }
    }

    public boolean isDebugMode() {
        return isDebugMode;
    }

    @Override
    public void loadUrl(String url) {

        // keep the SSO token out of the log
        String loggedUrl = url == null ? null : url.replaceAll("authn_token=[^&]*", "authn_token=***");
        CLog.l("loadUrl : " + loggedUrl + " / User-Agent : " + getSettings().getUserAgentString());

        super.loadUrl(url);
    }

    /**
     * Records url as mUrl, then either loads it directly or first fetches an authentication token
     * and loads the SSO login URL with url as its return target. Every failure shows a toast and
     * hands control to the community view's back handling.
     */
    public void loadUrlWithSso(final String url) {
        mUrl = url;

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        long prev_sso_time = preferences.getLong("sso_time", 0);

        // Example: with sso_time stamped 10 minutes ago and the 30-minute window, 600,000 is not
        // greater than 1,800,000, so the page loads directly and relies on existing cookies.
        if (System.currentTimeMillis() - prev_sso_time > getSsoValidateTime()) {
            CLog.d("loadUrlWithSso: " + url);
            Nc2Auth.authNToken(new Nc2ApiCallback<Nc2Auth>() {
                @Override
                public void onResult(Nc2ApiResponse<Nc2Auth> response) {
                    if (response.isSuccess()) {
                        String authnToken = response.result.authnToken;
                        // An empty token cannot build a login URL, so the page is abandoned
                        // instead of loading an SSO request without credentials.
                        if (TextUtils.isEmpty(authnToken)) {
                            onBackKeyPressedWithError("Error : authnToken is null.");
                            return;
                        }
                        try {
                            // Both the token and the return URL are percent-encoded so that
                            // characters such as '&' or '?' inside them cannot split the query of
                            // the login URL.
                            String ssoUrl = RuntimeEnvironment.LOGIN_URL + "/login/sso?authn_token=" + URLEncoder.encode(authnToken, "UTF-8") + "&return_url=" + URLEncoder.encode(url, "UTF-8");
                            CLog.d(TAG, "ssoUrl = " + RuntimeEnvironment.LOGIN_URL + "/login/sso");
                            // The flag is set before the load so that the later navigation back to
                            // url is seen by checkSSO as the end of this attempt.
                            isTryingSSOLogin = true;
                            loadUrl(ssoUrl);
                        } catch (Exception e) {
                            CLog.e("java.io.UnsupportedEncodingException : ", e);
                            onBackKeyPressedWithError("Error : Unknown error.");
                        }
                    } else {
                        onBackKeyPressedWithError("Error : Get authnToken is failed.");
                    }
                }
            });
        } else {
            CLog.d("loadUsingCookie: " + url);
            loadUrl(url);
        }
    }

    /**
     * Sets mUrl but not the SSO flag, so checkSSO will not stamp sso_time for pages loaded this
     * way.
     */
    void loadUrlWithoutSso(final String param_url) {
        mUrl = param_url;
        loadUrl(param_url);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (receiver == null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.sybenex.sdk.community.board.event.EVENT_POST_UPLOAD_CS_IMAGE");
            // The local variable shadows the field until it is assigned to it below; registration
            // uses the same instance, so the later unregister matches it.
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if ("com.sybenex.sdk.community.board.event.EVENT_POST_UPLOAD_CS_IMAGE".equals(intent.getAction())) {
                        String result = intent.getStringExtra(BoardConstants.RESULT);
                        CLog.d("CS-IMAGE-UPLOAD-RESULT: " + result);
                        String argument = toJsonArgument(result);
                        // Results that are missing, are not a JSON object or array, or fail to
                        // parse are dropped without calling the page.
                        if (argument == null) {
                            return;
                        }
                        // The JSON is percent-encoded before being placed in the javascript: URL,
                        // so characters such as quotes or '#' stay inside the argument.
                        loadUrl(String.format("javascript:setUploadedFileInfo(%s)", URLEncoder.encode(argument)));
                    }
                }
            };
            this.receiver = receiver;
            getContext().registerReceiver(receiver, intentFilter);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering and nulling the field lets a later attach register again; an exception
        // from unregisterReceiver is only logged so detaching still completes.
        try {
            if (receiver != null) {
                getContext().unregisterReceiver(receiver);
                receiver = null;
            }
        } catch(Exception e) {
            CLog.w(TAG, "Exception : ", e);
        }
    }

    public void setDebugMode(boolean debugMode) {
        isDebugMode = debugMode;
    }

    /**
     * Parses only the first JSON value and returns org.json's own serialization of it. Example:
     * "{\"a\":1}" gives "{\"a\":1}", "[1] x" gives "[1]", while "42", an unquoted word, or null
     * gives null.
     */
    private static String toJsonArgument(String result) {
        if (result == null) {
            return null;
        }
        try {
            Object value = new JSONTokener(result).nextValue();
            if (value instanceof JSONObject || value instanceof JSONArray) {
                return value.toString();
            }
        } catch (JSONException e) {
            CLog.e(e);
        }
        return null;
    }

    public void setOnPageFinished(OnPageFinished onPageFinished) {
        this.onPageFinished = onPageFinished;
    }

    /**
     * Example: 0 and 100 both hide the bar, while 37 shows it; the progress value is set in every
     * case.
     */
    public void setTopProgress(int progress) {
        if ((progress == 100) || (progress == 0)) {
            hideTopProgress();
        } else {
            showTopProgress();
        }
        topProgress.setProgress(progress);
    }

    /**
     * Stores the caller's client as a delegate; the internal client set in initialize stays in
     * place and forwards to it.
     */
    @Override
    public void setWebChromeClient(WebChromeClient client) {
        this.additionalWebChromeClient = client;
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        this.additionalWebViewClient = client;
    }

    public void setbCommunityView(BCommunityView bCommunityView) {
        this.bCommunityView = bCommunityView;
    }

    public void showTopProgress() {
        if (topProgress != null) {
            topProgress.setVisibility(VISIBLE);
        }
    }

    public interface OnPageFinished {
        void onPageFinished();
    }

    /**
     * Updates the top progress bar from page load progress and passes console and progress
     * callbacks on to the caller's chrome client.
     */
    private class Nc2WebChromeClient extends WebChromeClient {
        public Nc2WebChromeClient() {
            super();
        }

        @Override
        public void onConsoleMessage(String message, int lineNumber, String sourceID) {
            if (additionalWebChromeClient != null) {
                additionalWebChromeClient.onConsoleMessage(message, lineNumber, sourceID);
            }
            super.onConsoleMessage(message, lineNumber, sourceID);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            setTopProgress(newProgress);
            if (additionalWebChromeClient != null) {
                additionalWebChromeClient.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            if (additionalWebChromeClient != null) {
                additionalWebChromeClient.onConsoleMessage(consoleMessage);
            }
            return super.onConsoleMessage(consoleMessage);
        }
    }

    private class Nc2WebViewClient extends WebViewClient {

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            if (additionalWebViewClient != null) {
                additionalWebViewClient.doUpdateVisitedHistory(view, url, isReload);
            }
            super.doUpdateVisitedHistory(view, url, isReload);
        }

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            if (additionalWebViewClient != null) {
                additionalWebViewClient.onFormResubmission(view, dontResend, resend);
            }
            super.onFormResubmission(view, dontResend, resend);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            if (additionalWebViewClient != null) {
                additionalWebViewClient.onLoadResource(view, url);
            }
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            if (additionalWebViewClient != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    additionalWebViewClient.onPageCommitVisible(view, url);
                }
            }
            super.onPageCommitVisible(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The OnPageFinished listener fires before the delegate's onPageFinished.
            if (onPageFinished != null) onPageFinished.onPageFinished();
            if (additionalWebViewClient != null) {
                additionalWebViewClient.onPageFinished(view, url);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (additionalWebViewClient != null) {
                additionalWebViewClient.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            if (additionalWebViewClient != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    additionalWebViewClient.onReceivedClientCertRequest(view, request);
                }
            }
            super.onReceivedClientCertRequest(view, request);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            CLog.e(TAG, "onReceivedError : " +errorCode);

            // Only the five codes chosen by isHandleError close the page with a toast; every code,
            // handled or not, is still forwarded to the delegate afterwards.
            if (isHandleError(errorCode)) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                String message = String.format("Error : %s (errorCode : %d, url : %s)", description, errorCode, failingUrl);
                onBackKeyPressedWithError(message);
            }

            if (additionalWebViewClient != null) {
                additionalWebViewClient.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        // Errors that close the page with a toast
        private boolean isHandleError(int errorCode) {
            boolean handle = false;

            // The cases fall through to a single assignment, so any of these five codes gives
            // true; ERROR_CONNECT, for example, gives false.
            switch (errorCode) {
                case WebViewClient.ERROR_BAD_URL :
                case WebViewClient.ERROR_TIMEOUT :
                case WebViewClient.ERROR_IO :
                case WebViewClient.ERROR_HOST_LOOKUP :
                case WebViewClient.ERROR_UNKNOWN :
                    handle = true;
            }

            return handle;
        }

        @Override
        public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
            if (additionalWebViewClient != null) {
                additionalWebViewClient.onReceivedHttpAuthRequest(view, handler, host, realm);
            }
            super.onReceivedHttpAuthRequest(view, handler, host, realm);
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            if (additionalWebViewClient != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    additionalWebViewClient.onReceivedHttpError(view, request, errorResponse);
                }
            }
            super.onReceivedHttpError(view, request, errorResponse);
        }

        @Override
        public void onReceivedLoginRequest(WebView view, String realm, @Nullable String account, String args) {
            if (additionalWebViewClient != null) {
                additionalWebViewClient.onReceivedLoginRequest(view, realm, account, args);
            }
            super.onReceivedLoginRequest(view, realm, account, args);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (additionalWebViewClient != null) {
                additionalWebViewClient.onReceivedSslError(view, handler, error);
            }
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (additionalWebViewClient != null) {
                    additionalWebViewClient.onRenderProcessGone(view, detail);
                }
            }
            return super.onRenderProcessGone(view, detail);
        }

        @Override
        public void onScaleChanged(WebView view, float oldScale, float newScale) {
            if (additionalWebViewClient != null) {
                additionalWebViewClient.onScaleChanged(view, oldScale, newScale);
            }
            super.onScaleChanged(view, oldScale, newScale);
        }

        @Override
        public void onTooManyRedirects(WebView view, Message cancelMsg, Message continueMsg) {
            if (additionalWebViewClient != null) {
                additionalWebViewClient.onTooManyRedirects(view, cancelMsg, continueMsg);
            }
            super.onTooManyRedirects(view, cancelMsg, continueMsg);
        }

        @Override
        public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
            if (additionalWebViewClient != null) {
                additionalWebViewClient.onUnhandledKeyEvent(view, event);
            }
            super.onUnhandledKeyEvent(view, event);
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (additionalWebViewClient != null) {
                // A delegate's answer is returned as is, even null, and the default handling is
                // skipped whenever a delegate exists.
                return additionalWebViewClient.shouldInterceptRequest(view, url);
            }
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            if (additionalWebViewClient != null) {
                // The delegate's result is discarded; the default handling alone decides whether
                // the key is consumed.
                additionalWebViewClient.shouldOverrideKeyEvent(view, event);
            }
            return super.shouldOverrideKeyEvent(view, event);
        }

        /**
         * Expects a service_parameter query value holding JSON with an uploadUrl string. A missing
         * value, bad JSON or a missing key is caught and logged, and then the picker is not
         * opened. Uploads reported through the EVENT_POST_UPLOAD_CS_IMAGE broadcast are handed
         * back to the page by the receiver.
         */
        private void openPicker(Uri uri) {
            try {
                String uploadUrl = new JSONObject(uri.getQueryParameter("service_parameter")).getString("uploadUrl");

                BImagePickerView.open(getContext(), BImagePickerView.ImagePickerType.CS_IMAGE);
                BImagePickerView.setData(uploadUrl, 0);
            } catch (Exception e) {
                CLog.e(e);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            boolean shouldOverride = false;

            CLog.d(TAG, "BCoreWebView : " + url);

            // Runs before any scheme check so that any navigation, including a redirect, can
            // finish an open SSO attempt.
            checkSSO(url);

            Uri uri = Uri.parse(url);

            String scheme = uri.getScheme();

            if (TextUtils.equals(scheme, "nc2")) {

                // A host-less nc2 URL is switched on "" so it reaches the default branch instead
                // of throwing on null.
                switch (uri.getHost() == null ? "" : uri.getHost()) {
                    case "web":
                        String path = IUri.getPath(uri, 0);
                        if (!TextUtils.isEmpty(path)) {
                            if ("externalurl".equals(path.toLowerCase())) {
                                String webUrl = uri.getQueryParameter("url");
                                IUri.openExternal(view.getContext(), webUrl);
                            }
                        }
                        break;

                    case "close":
                        onBackKeyPressed();
                        break;
                    case "open_finder":
                        openPicker(uri);
                        break;
                    case "toast":
                        String encodedMessage = uri.getQueryParameter("message");
                        if (encodedMessage == null) {
                            break;
                        }
                        try {
                            // getQueryParameter already decodes once and URLDecoder decodes again,
                            // so a page sending "%2520" shows a single space.
                            String message = URLDecoder.decode(encodedMessage, "UTF-8");
                            IUUtil.showToast(getContext(), message);
                        } catch (UnsupportedEncodingException e) {
                            CLog.e(e);
                        }
                        break;
                    default:
                        // Unknown nc2 commands go to the delegate first; only if it declines are
                        // they passed to IUri.execute.
                        if (additionalWebViewClient != null) {
                            shouldOverride = additionalWebViewClient.shouldOverrideUrlLoading(view, url);
                        }
                        if (!shouldOverride) {
                            // Uses the Activity-taking overload only when no community view exists
                            // and the WebView's context is an Activity.
                            if (CommunityUI.communityView() == null && view.getContext() instanceof Activity) {
                                Activity activity = (Activity) view.getContext();
                                IUri.execute(activity, url);
                            } else {
                                IUri.execute(url);
                            }
                        }
                        break;
                }
                // Every nc2 URL is consumed here, so the WebView never tries to load that scheme
                // itself.
                return true;
            } else if (TextUtils.equals(scheme, "ncmop")) {
                // After opening the picker an ncmop URL falls through to the delegate check below,
                // so with a delegate its answer decides the result.
                if (TextUtils.equals(uri.getHost(), "open_finder")) {
                    openPicker(uri);
                }
            } else if (additionalWebViewClient == null) {
                loadUrl(url);
            }
            if (additionalWebViewClient != null) {
                return additionalWebViewClient.shouldOverrideUrlLoading(view, url);
            }

            return true;
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            if (additionalWebViewClient != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    return additionalWebViewClient.shouldInterceptRequest(view, request);
                }
            }
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            if (additionalWebViewClient != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    additionalWebViewClient.onReceivedError(view, request, error);
                }
            }
            super.onReceivedError(view, request, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (additionalWebViewClient != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    return shouldOverrideUrlLoading(view, request.getUrl().toString());
                }
            }
            return super.shouldOverrideUrlLoading(view, request);
        }

    }

}
