/*
 * Hosts a WebView that runs sign-in pages, custom URLs, third-party authentication and an inquiry
 * image upload, and reports each outcome through InternalCallbackHelper. onCreateView finds the
 * WebView and close button and then calls initialize. initialize reads the argument bundle,
 * configures the WebView and loads a URL chosen by mAction. Navigation is routed by
 * BaseWebViewClient: http(s) pages load in place or in an external browser, ncmop links are
 * dispatched by host to callbacks, and other schemes are sent out as intents. File picks start
 * from the chrome client or an open_finder link and come back through onActivityResult, which
 * relies on the shared fields mFilePathCallback, mFilesPathCallback and mFinderUri.
 */
package com.sybenex.android.mop;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sybenex.android.mop.apigate.BaseHttpRequest;
import com.sybenex.android.mop.apigate.HttpResponse;
import com.sybenex.android.mop.apigate.MultiPartClient;
import com.sybenex.android.mop.apigate.NcJSONObject;
import com.sybenex.android.mop.internal.ImageFileUploadHelper;
import com.sybenex.android.mop.internal.InternalCallbackHelper;
import com.sybenex.android.mop.internal.InternalCallbackHelper.CallbackId;
import com.sybenex.android.mop.internal.WebViewReceiverHandler;
import com.sybenex.android.mop.utils.LogUtils;
import com.sybenex.android.mop.utils.RealPathUtils;
import com.sybenex.android.mop.utils.ResourceUtils;
import com.sybenex.android.mop.utils.UriBuilder;

import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Whether the fragment finishes on its own or is destroyed, it reports its result through
 * callbacks keyed by CallbackId. The value of mAction picks the page to load, and mActionCode
 * picks which callback a token or a cancel goes to.
 */
public class NcWebViewFragment extends BaseNcFragment {

    private static final String TAG = NcWebViewFragment.class.getSimpleName();

    /**
     * Request code for the ACTION_PICK gallery started by an open_finder link whose service_type
     * is inquiry. onActivityResult sends that result to handleInquiryFileUpload.
     */
    static final int REQUEST_INQUIRY_GALLERY = 101;

    /**
     * Argument bundle keys read in initialize. The action code itself is read with the literal key
     * "action_code", not with a constant.
     */
    static final String EXTRA_ACTION = "extra_action";
    static final String EXTRA_KEY_CUSTOM_URL = "extra_key_custom_url";
    static final String EXTRA_KEY_CUSTOM_AUTH_REQUIRED = "extra_key_custom_auth_required";
    static final String EXTRA_KEY_CUSTOM_METADATA = "extra_key_custom_metadata";
    static final String EXTRA_KEY_AUTH_PROVIDER_CODE = "extra_key_auth_provider_code";
    /**
     * Compared case-insensitively against the host of ncmop links in processUrl.
     */
    static final String SIGN_UP = "sign-up";
    static final String EXTRA_PARAMS = "extra_params";
    /**
     * Used both as the ncmop host that carries a login token and as the query parameter name that
     * holds the token on sign-up links.
     */
    static final String LOGIN_TOKEN = "login_token";

    /**
     * Values of mAction. Values 1 to 3 build a login URL with UrlBuilder.build, and values 4 to 6
     * build a third-party URL from mAuthProvider.
     */
    static final int ACTION_PLAYNC_LOGIN = 1;
    static final int ACTION_FACEBOOK_LOGIN = 2;
    static final int ACTION_GOOGLE_LOGIN = 3;
    static final int ACTION_TWITTER_LOGIN = 4;
    static final int ACTION_LINE_LOGIN = 5;
    static final int ACTION_APPLEID_LOGIN = 6;

    /**
     * ACTION_ACCOUNT_ERROR makes initialize report failure and close before any page is loaded.
     */
    static final int ACTION_CUSTOM_URL = 50;
    static final int ACTION_ACCOUNT_ERROR = 99;

    /**
     * Values of mActionCode, checked in processUrl and onBackPressed. ACTION_CODE_SIGN_UP is also
     * compared against mAction, in initialize and in the sign-up host branch.
     */
    static final int ACTION_CODE_PLAYNC_LOGIN = 101;
    static final int ACTION_CODE_LOGIN_SELECT_VIEW_PLAYNC_LOGIN = 103;
    static final int ACTION_CODE_SIGN_UP = 104;
    static final int ACTION_CODE_TWITTER_LOGIN = 105;
    static final int ACTION_CODE_LINE_LOGIN = 106;
    static final int ACTION_CODE_APPLE_LOGIN = 107;
    static final int ACTION_CODE_UNKNOWN = 199;
    /**
     * Divisor that turns byte counts into whole megabytes for the size dialog. Integer division
     * truncates, so 5,500,000 bytes is shown as 5.
     */
    static final int ONE_MEGABYTE = 1024 * 1024;

    /**
     * Hosts of ncmop links that processUrl handles itself, before the catch-all forwarding branch.
     */
    static final String OPEN_EXTERNAL_BROWSER = "open_external_browser";
    static final String OPEN_FINDER = "open_finder";
    private static final String TYPE_IMAGE = "image/*";
    /**
     * Request code for the image chooser opened by NcWebChromeClient. Its result is delivered to
     * the stored ValueCallback.
     */
    private static final int REQUEST_CODE_INPUT_FILE = 102;
    /**
     * Matched against the scheme after it has been lowercased in shouldOverrideUrlLoading.
     */
    static final String SCHEME_NC_MOP = "ncmop";
    /**
     * Sent URL-encoded as return_url in login URLs. The login page then redirects to this URI, and
     * processUrl handles it under the login_token host.
     */
    static final String SCHEME_LOGIN_TOKEN = "ncmop://login_token";

    /**
     * Read from the bundle in initialize. It is 0 when the key is absent, and 0 matches none of
     * the switch cases there.
     */
    private int mAction;
    /**
     * Stays -1 unless the bundle carries "action_code". It decides which callback receives a login
     * token in processUrl and a cancel in onBackPressed.
     */
    private int mActionCode = -1;

    /**
     * Passed to AuthManager when a custom URL needs SSO. If the bundle has none, MetaData.get() is
     * used.
     */
    private MetaData mMetaData;
    /**
     * Provider code that becomes a path segment of the third-party URL and is returned with the
     * token in the WEB_LOGIN callback.
     */
    private String mAuthProvider;

    /*
     * UI Components
     */
    private WebView mWebView;

    /**
     * Holds the open_finder link between the permission request and the later gallery result.
     * handleInquiryFileUpload reads its query parameters, so it must still be set when an inquiry
     * pick returns.
     */
    private Uri mFinderUri;

    /**
     * Exactly one of these two is expected to be pending at a time. mFilePathCallback takes a
     * single URI on the pre-Lollipop path of onActivityResult, and mFilesPathCallback takes an
     * array on Lollipop and later. Both are set to null once a chooser result has been handled.
     */
    private ValueCallback<Uri> mFilePathCallback;
    private ValueCallback<Uri[]> mFilesPathCallback;

    class ThirdPartyAuthWebConstants {
        public static final String URL_GET_AUTHNTOKEN = "/login/authntoken";
        public static final String URL_GET_ACCESSTOKEN = "/login/accesstoken";
        public static final String THIRDPARTY_AUTH_WEB_QUERY_RETURN_URL = "return_uri";
        public static final String THIRDPARTY_AUTH_WEB_QUERY_APP_ID = "app_id";
        public static final String THIRDPARTY_CALLBACK_QUERY_AUTHNTOKEN_PARAMETER = "authn_token";
        public static final String RETURN_URL_SCHEME = "ncmop";
        public static final String RETURN_URL_HOST = "nc_authn_token";
        public static final String RETURN_URL_SCHEME_DELIMITER = "://";
    }

    /**
     * Builds the start URLs for the login actions. Each one is the login web base URL followed by
     * a path and query parameters.
     */
    static class UrlBuilder {

        /**
         * With no extra parameters and an actionCode of -1, no action_code parameter is appended.
         */
        static String build(int action) {
            return build(action, null, -1);
        }

        private static String buildLoginUrl(String path) {
            StringBuffer sb = new StringBuffer();
            sb.append(NcEnvironment.get().getLoginWebUrl());
            sb.append(path);
            try {
                sb.append("?");
                sb.append("app_id=");
                sb.append(NcPlatformSdk.getAppIdInternal());
                sb.append("&");
                sb.append("target_app_id=");
                sb.append(NcPlatformSdk.getAppIdInternal());
                sb.append("&");
                sb.append("return_url=");
                sb.append(URLEncoder.encode(SCHEME_LOGIN_TOKEN, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                LogUtils.e(TAG, "UnsupportedEncodingException : ", e);
            }
            return sb.toString();
        }

        /**
         * Builds the same query as buildLoginUrl and then adds hide_external_login_button=true.
         */
        private static String buildPlayncLoginUrl(String path) {
            StringBuffer sb = new StringBuffer();
            sb.append(NcEnvironment.get().getLoginWebUrl());
            sb.append(path);
            try {
                sb.append("?");
                sb.append("app_id=");
                sb.append(NcPlatformSdk.getAppIdInternal());
                sb.append("&");
                sb.append("target_app_id=");
                sb.append(NcPlatformSdk.getAppIdInternal());
                sb.append("&");
                sb.append("return_url=");
                sb.append(URLEncoder.encode(SCHEME_LOGIN_TOKEN, "UTF-8"));
                sb.append("&");
                sb.append("hide_external_login_button=");
                sb.append("true");
            } catch (UnsupportedEncodingException e) {
                LogUtils.e(TAG, "UnsupportedEncodingException : ", e);
            }
            return sb.toString();
        }

        /**
         * For base B and provider p the path becomes B/p/login/authntoken. The return URI is
         * percent-encoded here before being passed to UriBuilder as return_uri, and app_id uses
         * getAppId rather than getAppIdInternal.
         */
        private static String buildThirdPartyAuthWebUrl(String providerCode) {

            String baseUrl = NcEnvironment.get().getThirdpartyAuthWebUrl();
            String url = String.format("%s/%s%s", baseUrl , providerCode, ThirdPartyAuthWebConstants.URL_GET_AUTHNTOKEN);
            String returnUri = String.format("%s%s%s", ThirdPartyAuthWebConstants.RETURN_URL_SCHEME
                    , ThirdPartyAuthWebConstants.RETURN_URL_SCHEME_DELIMITER
                    , ThirdPartyAuthWebConstants.RETURN_URL_HOST);
            try {
                returnUri = URLEncoder.encode(returnUri, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                LogUtils.e(TAG, "buildThirdPartyAuthWebUrl - " + e.getMessage());
            }
            String requestUrl = UriBuilder.create().path(url)
                    .param(ThirdPartyAuthWebConstants.THIRDPARTY_AUTH_WEB_QUERY_RETURN_URL, returnUri)
                    .param(ThirdPartyAuthWebConstants.THIRDPARTY_AUTH_WEB_QUERY_APP_ID, NcPlatformSdk.getAppId()).toString();

            LogUtils.d(TAG, "requestUrl: " + requestUrl);
            return requestUrl;
        }

        /**
         * Only actions 1 to 3 produce a base URL. Any other action leaves url null before the
         * extra parameters are added.
         */
        static String build(int action, Map<String, String> extraParams, int actionCode) {

            String url = null;
            switch (action) {
                case ACTION_PLAYNC_LOGIN:
                    url = buildPlayncLoginUrl("/login/signin");
                    break;
                case ACTION_FACEBOOK_LOGIN:
                    url = buildLoginUrl("/login/facebook/signin");
                    break;
                case ACTION_GOOGLE_LOGIN:
                    url = buildLoginUrl("/login/google/signin");
                    break;
                default:
                    break;
            }
            url = Utils.addParameterToUrl(url, extraParams);

            // A positive code such as 101 adds action_code=101. initialize always passes -1, so
            // that call never adds it.
            if (actionCode > 0) {
                Map<String, String> uriParams = new HashMap<>();
                uriParams.put("action_code", String.valueOf(actionCode));
                // action_code 값을 파라미터로 붙임..
                url = Utils.addParameterToUrl(url, uriParams);
            }

            return url;
        }
    }

    /**
     * Routes page file inputs to a system image chooser and keeps the page's callback until
     * onActivityResult answers it.
     */
    private class NcWebChromeClient extends WebChromeClient {

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            LogUtils.d(TAG, "openFileChooser (API Version : %d", Build.VERSION.SDK_INT);
            mFilePathCallback = valueCallback;
            imageChooser();
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback
                , WebChromeClient.FileChooserParams fileChooserParams) {
            LogUtils.d(TAG, "onShowFileChooser (API Version : %d", Build.VERSION.SDK_INT);
            // An earlier pending request is answered with null first. The WebView expects every
            // chooser callback to receive a value, and the old one would otherwise be lost when it
            // is replaced.
            if (mFilesPathCallback != null) {
                mFilesPathCallback.onReceiveValue(null);
            }
            mFilesPathCallback = filePathCallback;
            imageChooser();
            // Returning true tells the WebView that this class shows the chooser and will call the
            // callback.
            return true;
        }

        /**
         * Left empty; the progress spinner is driven by onPageStarted and onPageFinished instead.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }

        private void imageChooser() {

            NcPlatformSdk.checkRuntimePermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, new NcCallback() {
                @Override
                public void onCompleted(NcResult result) {
                    Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    contentSelectionIntent.setType(TYPE_IMAGE);
                    Intent intentArray = new Intent(Intent.ACTION_CHOOSER);
                    intentArray.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                    intentArray.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                    startActivityForResult(intentArray, REQUEST_CODE_INPUT_FILE);
                }
            });
        }
    }


    /**
     * Common routing of every navigation in the WebView. Subclasses supply processUrl for ncmop
     * hosts other than close and alert.
     */
    private abstract class BaseWebViewClient extends WebViewClient {

        public String extractObsoleteParamFromUri(final String urlStr) {
            try {

                String editedStr = urlStr.replaceAll("(&?ext_browser=yes|&?ext_browser=no|&?wv_close=yes|&?wv_close=no)"
                        , "");
                editedStr = editedStr.replaceAll("(\\?&)", "\\?").trim();
                if (editedStr.charAt(editedStr.length() - 1) == '?') {
                    editedStr = editedStr.substring(0, editedStr.length() - 1);
                }

                Uri uri = Uri.parse(editedStr);
                return uri.toString();
            } catch (Exception e) {
                LogUtils.e(TAG, "extractObsoleteParamFromUri : ", e);
                return urlStr;
            }
        }

        /**
         * Every http, https and ncmop URL is consumed by returning true. Other schemes return
         * false, and the WebView then tries to load them itself, only when no activity was started
         * and the KakaoTalk fallback did not apply.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlStr) {

            LogUtils.d(TAG, "WEB OverUrl : " + urlStr);

            Uri uri = Uri.parse(urlStr);
            String scheme = null;
            scheme = uri.getScheme();
            if (!TextUtils.isEmpty(scheme)) {
                scheme = scheme.toLowerCase();
            }

            if ("http".equals(scheme) || "https".equals(scheme)) {

                // The control parameters are read from the original URL before they are stripped
                // out.
                String externalBrowser = uri.getQueryParameter("ext_browser");
                String closeWebview = uri.getQueryParameter("wv_close");

                String urlStrExtractedObsolateParams = extractObsoleteParamFromUri(urlStr);

                // With ext_browser=yes the page opens through an ACTION_VIEW intent. Otherwise the
                // stripped URL is loaded in this WebView.
                if ("yes".equalsIgnoreCase(externalBrowser)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlStrExtractedObsolateParams));
                    startActivity(intent);
                } else {
                    loadUrl(urlStrExtractedObsolateParams);
                }

                // wv_close=yes closes the fragment whichever way the page was opened, so a link
                // can open in an external browser and close the WebView at once.
                if ("yes".equalsIgnoreCase(closeWebview)) {
                    finish();
                }
                return true;
            } else if (SCHEME_NC_MOP.equals(scheme)) {
                String host = uri.getHost();
                // "close" and "alert" are handled here for every subclass, and any other host goes
                // to processUrl.
                if ("close".equals(host)) {
                    finish();
                } else if ("alert".equals(host)) {
                    // The title and message come from the title and content query parameters. The
                    // confirm button has no listener, so it only dismisses the dialog.
                    NcAlertDialog alertDialog = new NcAlertDialog(getActivity());
                    alertDialog.setTitle(uri.getQueryParameter("title"));
                    alertDialog.setMessage(uri.getQueryParameter("content"));
                    alertDialog.setPositiveButton(NcWebViewFragment.this.getString(ResourceUtils.getStringResId(getActivity(), "ncmop_common_confirm")), null);
                    alertDialog.show();
                } else {
                    processUrl(uri);
                }
                return true;
            } else {
                boolean isActivityCalled = false;
                // intent: URLs are parsed as full intent URIs. Any other scheme is wrapped as a
                // VIEW intent by URI_ALLOW_UNSAFE.
                if ("intent".equals(scheme)) {
                    isActivityCalled = sendUrlActionIntent(urlStr, Intent.URI_INTENT_SCHEME);
                } else {
                    isActivityCalled = sendUrlActionIntent(urlStr, Intent.URI_ALLOW_UNSAFE);
                }

                // The pre-KitKat kakaolink fallback is tried only when sendUrlActionIntent could
                // not start anything.
                if (isActivityCalled) {
                    return true;
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
                        && "kakaolink".equals(scheme)) {
                    // Pre-KitKat: open KakaoTalk in the app store
                    Utils.showAppStore(getActivity(), "com.kakao.talk");
                    return true;
                }
                return false;
            }
        }

        /**
         * Returns true when an activity was started, or when an app store page was shown for the
         * intent's package. Returns false when the URL does not parse, or when no activity matches
         * and the intent names no package.
         */
        private boolean sendUrlActionIntent(String url, int uriFlag) {
            Intent intent = null;
            try {
                intent = Intent.parseUri(url, uriFlag);
            } catch (URISyntaxException e) {
                LogUtils.e(TAG, "URISyntaxException", e);
                return false;
            }

            // The intent comes from page content. It is limited to BROWSABLE activities, its
            // explicit component and selector are cleared so normal resolution applies, and all
            // URI permission grant flags are removed.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));

            try {
                getActivity().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // When the target app is missing but the intent names its package, the store
                // listing for that package is opened and the call still counts as handled.
                if (!TextUtils.isEmpty(intent.getPackage())) {
                    Utils.showAppStore(getActivity(), intent.getPackage());
                } else {
                    return false;
                }
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Paired with dismissProgress in onPageFinished. Every page load shows the spinner
            // until the page finishes.
            showProgress();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissProgress();

            // The PlayNC login page URL contains the encoded return_url ncmop%3A%2F%2Flogin_token.
            // On that page the first email field is focused after load.
            if (mAction == ACTION_PLAYNC_LOGIN) {
                try {
                    if (url.contains(URLEncoder.encode(SCHEME_LOGIN_TOKEN, "UTF-8"))) {
                        focusEmailInput(view);
                    }
                } catch (UnsupportedEncodingException e) {
                    LogUtils.e(TAG, "UnsupportedEncodingException : ", e);
                }
            }
        }

        /**
         * Runs through a javascript: URL, which needs the JavaScript setting from setupWebView. It
         * focuses the first input whose type attribute is exactly "email" and then stops.
         */
        public void focusEmailInput(WebView view) {
            view.loadUrl(
                    "javascript:"
                            + "var inputs = document.getElementsByTagName(\"input\"); "
                            + "for(var i = 0; i < inputs.length; i++) {"
                            + "if( inputs[i].getAttribute(\"type\") == \"email\") { inputs[i].focus(); break;} }");
        }

        /**
         * Receives ncmop URIs whose host is neither close nor alert.
         */
        protected abstract void processUrl(Uri uri);
    }

    /*
     * Web view client handling the ncmop scheme callbacks.
     */
    private class NcWebViewClient extends BaseWebViewClient {

        /**
         * Delivers the WEB_LOGIN result and then closes the fragment. It is used for the
         * third-party authentication return.
         */
        private void response(Object ...args) {
            showProgress(false, false);
            InternalCallbackHelper.get().executeCallback(CallbackId.WEB_LOGIN, args);
            dismissProgress();
            finish();
        }

        @Override
        public void processUrl(Uri uri) {
            String host = uri.getHost();
            // A login token link without authn_token closes the fragment without running any
            // callback.
            if (LOGIN_TOKEN.equalsIgnoreCase(host)) {

                String authToken = uri.getQueryParameter("authn_token");
                if (TextUtils.isEmpty(authToken)) {
                    // ERROR check
                    finish();
                    return;
                }

                showProgress();
                // The token is delivered only when the fragment was opened with
                // ACTION_CODE_PLAYNC_LOGIN.
                if (mActionCode == ACTION_CODE_PLAYNC_LOGIN) {
                    InternalCallbackHelper.get().executeCallback(CallbackId.PLAYNC_LOGIN, true, authToken);
                    dismissProgress();
                    finish();
                }

            } else if (OPEN_EXTERNAL_BROWSER.equalsIgnoreCase(host)) {

                // Opens the page given in the url query parameter in an external app. wv_close=yes
                // also closes the WebView.
                String url = uri.getQueryParameter("url");
                String closeWebview = uri.getQueryParameter("wv_close");

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);

                if ("yes".equalsIgnoreCase(closeWebview)) {
                    finish();
                }

            } else if (OPEN_FINDER.equalsIgnoreCase(host)) {

                // The link is saved because the permission result arrives later in a callback, and
                // the gallery result later still in onActivityResult.
                mFinderUri = uri;
                NcPlatformSdk.checkRuntimePermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE, new NcCallback() {
                    @Override
                    public void onCompleted(NcResult result) {
                        if (result.isSucceed()) {
                            try {
                                // A result without an is_granted_all key throws JSONException and
                                // shows the failure dialog. When permission is refused, the saved
                                // link is dropped.
                                if (result.getData().getBoolean("is_granted_all")) {
                                    LogUtils.d(TAG, "File Upload Button Scheme Uri[uri=%s]", mFinderUri.toString());

                                    String type = mFinderUri.getQueryParameter("type");
                                    String serviceType = mFinderUri.getQueryParameter("service_type");

                                    // Only type=image starts a pick; other types do nothing after
                                    // the permission check.
                                    if ("image".equalsIgnoreCase(type)) {

                                        // 이미지를 서버에 업로드 하는 경우
                                        Intent intent = new Intent(Intent.ACTION_PICK);
                                        intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
                                        intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                                        // 문의센터인 경우 다른 RequestCode를 부여 --> 이미지 선택 후 API 업로드 처리를 해야함
                                        int requestCode = 0;
                                        if ("inquiry".equals(serviceType)) {
                                            requestCode = REQUEST_INQUIRY_GALLERY;
                                        }
                                        // For a service_type other than inquiry the request code
                                        // is 0. That code matches neither branch of
                                        // onActivityResult.
                                        startActivityForResult(intent, requestCode);
                                    }
                                } else {
                                    mFinderUri = null;
                                }
                            } catch (JSONException e) {
                                LogUtils.e(TAG, "checkRuntimePermission JSONException : %s", e);
                                showFailDialog();
                            }
                        } else {
                            LogUtils.e(TAG, "checkRuntimePermission fail");
                            showFailDialog();
                        }
                    }
                });

            } else if (SIGN_UP.equalsIgnoreCase(host)) {
                // The token is read from the login_token query parameter. It is delivered only
                // when mAction equals ACTION_CODE_SIGN_UP, the value that initialize treats as a
                // custom-URL action.
                String authToken = uri.getQueryParameter(LOGIN_TOKEN);
                if (mAction == ACTION_CODE_SIGN_UP) {
                    InternalCallbackHelper.get().executeCallback(CallbackId.SIGN_UP, true, authToken);
                    dismissProgress();
                    finish();
                }
            } else if (ThirdPartyAuthWebConstants.RETURN_URL_HOST.equalsIgnoreCase(host)) {

                // The callback always reports success, even if authn_token is empty. The log line
                // records only whether a token is present, never its value.
                String authToken = uri.getQueryParameter(ThirdPartyAuthWebConstants.THIRDPARTY_CALLBACK_QUERY_AUTHNTOKEN_PARAMETER);
                LogUtils.d(TAG, "uri authn_token received: " + !TextUtils.isEmpty(authToken));
                response(true, authToken, mAuthProvider);

            } else if (!TextUtils.isEmpty(host)) {
                // Any other non-empty host is passed on to WebViewReceiverHandler. wv_close is
                // matched case-insensitively by lowercasing it, so wv_close=YES also finishes the
                // fragment.
                WebViewReceiverHandler.onReceive(0, uri);
                if (TextUtils.equals(uri.getQueryParameter("wv_close") == null ? null : uri.getQueryParameter("wv_close").toLowerCase(), "yes")) {
                    finish();
                }
            }
        }
    }

    /**
     * Returns null only when data is null. On Lollipop and later the returned data string is used
     * as is. On older versions a file path is resolved from the content URI and prefixed with
     * "file:/".
     */
    private Uri getResultUri(Intent data) {

        Uri result = null;

        if (data != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                result = Uri.parse(data.getDataString());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                String path = Utils.getRealPathFromUri(getActivity(), data.getData());
                result = Uri.parse("file:/" + path);
            } else {
                String filePath = RealPathUtils.getRealPath(getActivity(), data.getData());
                result = Uri.parse("file:/" + filePath);
            }
        }

        return result;
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // This branch ignores resultCode and depends only on returned data. A cancelled pick
        // normally returns no intent and is skipped.
        if (requestCode == REQUEST_INQUIRY_GALLERY && intent != null) {

            Uri uri = intent.getData();
            if (uri != null) {
                handleInquiryFileUpload(uri);
            } else {
                LogUtils.w(TAG, "Request Inquiry Gallery[uri is  null]");
                showCannotFindFileDialog();
            }
        }

        // Every exit from this branch must answer the pending chooser callback. A WebView whose
        // callback is never answered may not open a chooser again.
        if (requestCode == REQUEST_CODE_INPUT_FILE) {

            // On cancel or missing data, both callbacks receive null. A dialog is shown only when
            // data came back with a result code other than RESULT_OK.
            if (resultCode != Activity.RESULT_OK
                    || intent == null) {

                if (mFilesPathCallback != null) {
                    mFilesPathCallback.onReceiveValue(null);
                }

                if(mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                }

                if (intent != null) {
                    LogUtils.e(TAG, "result code : %d, data : %s", resultCode, intent.getDataString());
                    showCannotFindFileDialog();
                } else {
                    LogUtils.e(TAG, "result code : %d, data : null", resultCode);
                }
            } else {

                LogUtils.d(TAG, "data : %s", intent.getDataString());

                Uri uri = getResultUri(intent);

                if (uri == null) {
                    LogUtils.e(TAG, "resultUri is null");
                    showCannotFindFileDialog();
                } else {
                    LogUtils.d(TAG, "resultUri : %s", uri.toString());

                    // The API level chooses the callback, and it matches the one NcWebChromeClient
                    // stored on that platform. If that callback is missing, the failure dialog is
                    // shown and no URI is delivered.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (mFilesPathCallback != null) {
                            mFilesPathCallback.onReceiveValue(new Uri[]{uri});
                        } else {
                            showFailDialog();
                        }
                    } else if (mFilePathCallback != null) {
                        mFilePathCallback.onReceiveValue(uri);
                    } else{
                        showFailDialog();
                    }
                }
            }
            // Both callbacks are cleared after every chooser result, so a later result cannot
            // reach a callback that was already answered.
            mFilesPathCallback = null;
            mFilePathCallback = null;
        }
    }

    /**
     * Requires mFinderUri to still hold the open_finder link. Its size, extensions and
     * service_parameter values control the pre-check and the upload target.
     */
    private void handleInquiryFileUpload(Uri uri) {

        String size = mFinderUri.getQueryParameter("size");
        String extensions = mFinderUri.getQueryParameter("extensions");

        String serviceParameter = mFinderUri.getQueryParameter("service_parameter");
        String uploadUrl = "";
        try {
            // service_parameter is JSON that carries uploadUrl. If parsing fails, the upload URL
            // stays empty and the helper receives "".
            NcJSONObject nstnServiceParameter = new NcJSONObject(serviceParameter);
            uploadUrl = nstnServiceParameter.optString("uploadUrl", "");

        } catch (JSONException e) {
            LogUtils.e(TAG, "uploadUrl JSONException : %s", e);
        }

        final ImageFileUploadHelper fileUploadHelper = new ImageFileUploadHelper(uri, size, extensions, uploadUrl);
        int checkResult = fileUploadHelper.checkBeforeImageFileUpload();

        boolean sendImageFile = false;
        // 0 means the file may be uploaded, negative values are check errors
        switch (checkResult) {
            case -6:
                showSizeOverflowDialog(fileUploadHelper.getFileSize() / ONE_MEGABYTE);
                break;
            case -5:
                showInvalidExtensionDialog(fileUploadHelper.getExtensions());
                break;
            case -4:
            case -3:
            case -2:
                showCannotFindFileDialog();
                break;
            case -1:
                showFailDialog();
                break;
            case 0:
                sendImageFile = true;
                break;
            default:
                break;
        }

        // Returning here skips the line that clears mFinderUri at the end of the method.
        if (!sendImageFile) {
            return;
        }

        showProgress();
        try {

            MultiPartClient.IResponseHandler responseHandler = new MultiPartClient.IResponseHandler() {
                @Override
                public void onResponse(String response) {

                    dismissProgress();
                    LogUtils.d(TAG, "Multipart onResponse[response=%s]", response);

                    try {
                        NcJSONObject jsonObject = new NcJSONObject(response);
                        // "successed" is read as a string, so "true" is a string match here. A
                        // response without this field throws JSONException and shows the failure
                        // dialog.
                        String successedToken = jsonObject.getString("successed");

                        switch (successedToken) {

                            case "true":
                                if (mWebView != null) {

                                    // JSONObject.quote escapes the whole response into a quoted
                                    // string, so the page function setUploadedFileInfo receives
                                    // the raw response text as a single string argument.
                                    mWebView.loadUrl(String.format("javascript:setUploadedFileInfo(%s)", JSONObject.quote(response)));
                                }
                                break;
                            case "INVALID_TOKEN":
                                showFailDialog(NcError.Error.INQUIRY_INVALID_TOKEN);
                                break;
                            case "EXPIRED_TOKEN":
                                showFailDialog(NcError.Error.INQUIRY_EXPIRED_TOKEN);
                                break;
                            // Server-side size and type rejections reuse the same dialogs as the
                            // local pre-check, with the helper's own size and extensions.
                            case "EXCEED_FILE_SIZE":
                                showSizeOverflowDialog(fileUploadHelper.getFileSize() / ONE_MEGABYTE);
                                break;
                            case "INVALID_FILE_TYPE":
                                showInvalidExtensionDialog(fileUploadHelper.getExtensions());
                                break;
                            case "FILESERVER_ERROR":
                                showFailDialog(NcError.Error.INQUIRY_FILESERVER_ERROR);
                                break;
                            case "EXCEED_MAX_UPLOAD":
                                showFailDialog(NcError.Error.INQUIRY_EXCEED_MAX_UPLOAD);
                                break;
                            case "INVALID_REQUEST":
                                showFailDialog(NcError.Error.INQUIRY_INVALID_REQUEST);
                                break;
                            case "INVALID_CHANNEL":
                                showFailDialog(NcError.Error.INQUIRY_INVALID_CHANNEL);
                                break;
                            default:
                                showFailDialog();
                                break;
                        }

                    } catch (JSONException e) {
                        LogUtils.e(TAG, "executeMultiPartRequest response JSONException : %s", e);
                        showFailDialog();
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {

                    dismissProgress();
                    LogUtils.e(TAG, "Volley Error : " + error.toString());
                    showFailDialog();
                }
            };

            fileUploadHelper.sendImageFile(responseHandler);

        } catch (Exception e) {
            LogUtils.e(TAG, "executeMultiPartRequest request Exception : %s", e);
            showFailDialog();
        }
        // Cleared once the upload has been started or has failed to start. The response handler
        // above does not read it.
        mFinderUri = null;
    }

    /**
     * Must run after mWebView is found in onCreateView, because setupWebView uses it straight
     * away. With no argument bundle the fragment closes without a callback.
     */
    private void initialize() {

        Bundle bundle = getArguments();
        if (bundle == null) {
            finish();
            return;
        }
        mMetaData = (MetaData) bundle.getSerializable(EXTRA_KEY_CUSTOM_METADATA);
        if (mMetaData == null) {
            mMetaData = MetaData.get();
        }
        mAction = bundle.getInt(EXTRA_ACTION);
        mActionCode = bundle.getInt("action_code", -1);

        // An account error action or an unknown action code reports WEB_LOGIN failure with the
        // UNKNOWN error code before any page is loaded.
        if (mAction == ACTION_ACCOUNT_ERROR || mActionCode == ACTION_CODE_UNKNOWN) {
            InternalCallbackHelper.get().executeCallback(CallbackId.WEB_LOGIN, false, NcError.Error.UNKNOWN.getErrorCode());
            dismissProgress();
            finish();
            return;
        }

        // Unchecked cast of the serialized extra parameters. They are used only by the login
        // actions 1 to 3.
        Map<String, String> extraParams = (Map<String, String>) bundle.getSerializable(EXTRA_PARAMS);
        mAuthProvider = bundle.getString(EXTRA_KEY_AUTH_PROVIDER_CODE, null);

        setupWebView();

        String url = null;
        // An mAction that matches no case loads nothing, and the WebView stays blank.
        switch (mAction) {
            case ACTION_CUSTOM_URL:
            case ACTION_CODE_SIGN_UP:
                url = bundle.getString(EXTRA_KEY_CUSTOM_URL);
                boolean isRequiredAuthn = bundle.getBoolean(EXTRA_KEY_CUSTOM_AUTH_REQUIRED);
                if (TextUtils.isEmpty(url)) {
                    LogUtils.d(TAG, "The url cannot be null or empty.");
                    finish();
                    return;
                }
                // Pages that need authentication go through the SSO redirect. Other pages load
                // directly.
                if (isRequiredAuthn) {
                    loadUrlWithSso(url);
                } else {
                    loadUrl(url);
                }
                break;
            case ACTION_PLAYNC_LOGIN:
            case ACTION_FACEBOOK_LOGIN:
            case ACTION_GOOGLE_LOGIN:
                // Passes -1 as the action code, so mActionCode is never added to the login URL.
                url = UrlBuilder.build(mAction, extraParams, -1);
                loadUrl(url);
                break;
            case ACTION_TWITTER_LOGIN:
            case ACTION_LINE_LOGIN:
            case ACTION_APPLEID_LOGIN:
                url = UrlBuilder.buildThirdPartyAuthWebUrl(mAuthProvider);
                loadUrl(url);
                break;
        }
    }

    private void loadUrl(String urlStr) {

        Uri uri = Uri.parse(urlStr);
        String scheme = uri.getScheme();
        if (TextUtils.isEmpty(scheme)) {
            urlStr = "http://" + urlStr;
        }

        if (mWebView != null) {
            LogUtils.d(TAG, "WEB LoadUrl : " + urlStr);
            mWebView.loadUrl(urlStr);
        }
    }

    /**
     * Fetches an authentication token for the PlayNC app id and then loads <login base>/login/sso.
     * The token and the target page are both URL-encoded, the target as return_url. If the token
     * request fails, the fragment closes without a callback.
     */
    private void loadUrlWithSso(String url) {
        showProgress();

        String appId = NcEnvironment.get().getPlayncAppId();
        AuthManager.get().authnToken(appId, new BaseHttpRequest.Listener() {
            @Override
            public void onResponse(HttpResponse response) {
                dismissProgress();

                NcJSONObject data = response.getData();
                // optString returns "" when authn_token is missing, so an empty token is still
                // sent.
                String authnToken = data.optString("authn_token");
                try {
                    String ssoUrl = String.format("%s/login/sso?app_id=%s&authn_token=%s&return_url=%s",
                            NcEnvironment.get().getLoginWebUrl(), NcPlatformSdk.getAppIdInternal(),
                            URLEncoder.encode(authnToken, "UTF-8"), URLEncoder.encode(url, "UTF-8"));
                    loadUrl(ssoUrl);
                } catch (UnsupportedEncodingException e) {
                    LogUtils.e(TAG, "UnsupportedEncodingException : ", e);
                }
            }

            @Override
            public void onError(HttpResponse response) {
                dismissProgress();
                finish();
            }
        }, mMetaData);
    }

    /*
     * WebView components setting
     */

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {

        // Both clients must be installed before the first load so that every navigation is routed
        // through shouldOverrideUrlLoading.
        mWebView.setWebChromeClient(new NcWebChromeClient());
        mWebView.setWebViewClient(new NcWebViewClient());

        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(true);
        mWebView.setVerticalScrollbarOverlay(true);

        // Clearing cache, history and form data makes each opening start without earlier state.
        // WebView timers are shared across the whole process, so resumeTimers undoes any pause
        // made elsewhere.
        mWebView.clearCache(true);
        mWebView.clearHistory();
        mWebView.resumeTimers();

        mWebView.getSettings().setUserAgentString(Utils.getCustomUserAgentForWebView(mWebView));
        LogUtils.d(TAG, "Web User-Agent : " + mWebView.getSettings().getUserAgentString());
        // JavaScript is needed by the javascript: URLs injected by focusEmailInput and by the
        // upload success handler.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.clearFormData();
        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setSaveFormData(false);
        mWebView.getSettings().setDomStorageEnabled(true);

        // HTML5 Application Cache support
        mWebView.getSettings().setAppCacheEnabled(true);
    }

    /**
     * Logs the message at error level and then shows a one-button notice. Builder failures, such
     * as a missing activity, are caught and only logged.
     */
    private void showAlertDialog(String message) {

        LogUtils.e(TAG, "AlertDialog Message : %s", message);

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_common_notice"));
            builder.setMessage(message);
            builder.setPositiveButton(ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_common_confirm"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            builder.show();
        } catch (Exception e) {
            LogUtils.e(TAG, "AlertDialog Exception", e);
        }
    }

    private void showCannotFindFileDialog() {
        String message = ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_inquiry_cannot_find_file");
        showAlertDialog(message);
    }
    /**
     * Used when no specific error applies; it reports INQUIRY_UNKNOWN.
     */
    private void showFailDialog() {
            showFailDialog(NcError.Error.INQUIRY_UNKNOWN);
    }

    private void showFailDialog(NcError.Error error) {
        // The error code is formatted into the localized server error text.
        String message = ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_inquiry_server_error", error.getErrorCode());
        showAlertDialog(message);
    }

    private void showInvalidExtensionDialog(String extensions) {
        String message = ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_inquiry_invalid_file_type", extensions);
        showAlertDialog(message);
    }

    /**
     * Expects whole megabytes, which the callers produce by dividing by ONE_MEGABYTE.
     */
    private void showSizeOverflowDialog(long fileSize) {
        String message = ResourceUtils.getString(NcPlatformSdk.getApplicationContext(), "ncmop_inquiry_exceed_file_size", fileSize);
        showAlertDialog(message);
    }

    // UI Component layout setting methods

    @Override
    public int getLayoutResId() {
        // The layout is looked up by resource name, so it must exist as ncmop_fragment_webview.
        Context context = getActivity();
        return ResourceUtils.getLayoutResId(context, "ncmop_fragment_webview");
    }

    @Override
    protected boolean onBackPressed() {

        // Reports USER_CANCELED to the callback that matches mActionCode. Other codes, including
        // the default -1, report nothing here.
        switch (mActionCode) {
            case ACTION_CODE_SIGN_UP:
                InternalCallbackHelper.get().executeCallback(CallbackId.SIGN_UP, false, NcError.Error.USER_CANCELED.getErrorCode());
                break;

            case ACTION_CODE_PLAYNC_LOGIN:
                InternalCallbackHelper.get().executeCallback(CallbackId.PLAYNC_LOGIN, false, NcError.Error.USER_CANCELED.getErrorCode());
                break;
            case ACTION_CODE_TWITTER_LOGIN:
            case ACTION_CODE_LINE_LOGIN:
            case ACTION_CODE_APPLE_LOGIN:
                InternalCallbackHelper.get().executeCallback(CallbackId.WEB_LOGIN, false, NcError.Error.USER_CANCELED.getErrorCode());
                break;
        }
        // Always finishes and returns true, so back never navigates inside the WebView's history.
        // The close button reaches this same path.
        finish();
        return true;
    }

    @Override
    public void onCreateView() {

        String langCode = NcPlatformSdk.getLanguageCode();
        NcPlatformSdk.setLanguageCode(langCode);

        // The progress spinner is configured not to dim the page behind it.
        if(mProgressSpinner != null) {
            mProgressSpinner.setDimBehind(false);
        }
        // The view ids "webview" and "close" must exist in the layout. initialize runs last
        // because it depends on mWebView.
        mWebView = (WebView) mRootView.findViewById(ResourceUtils.getIdResId(getActivity(), "webview"));

        mRootView.findViewById(ResourceUtils.getIdResId(getActivity(), "close")).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                    onBackPressed();
            }
        });
        initialize();
    }

    @Override
    public void onDestroy() {

        // Stops and detaches the WebView and drops the reference, which turns later loadUrl calls
        // into no-ops.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.removeAllViews();
            mWebView.clearView();
            mWebView = null;
        }

        // A custom URL always reports OPEN_WEB_VIEW when destroyed, however it was closed. A
        // PlayNC login reports a user cancel only when isFinished is false.
        if (ACTION_CUSTOM_URL == mAction) {
            InternalCallbackHelper.get().executeCallback(CallbackId.OPEN_WEB_VIEW);
        } else if (ACTION_PLAYNC_LOGIN == mAction && !isFinished) {
            InternalCallbackHelper.executeUserCanceled(CallbackId.PLAYNC_LOGIN);
        }

        super.onDestroy();
    }
}
