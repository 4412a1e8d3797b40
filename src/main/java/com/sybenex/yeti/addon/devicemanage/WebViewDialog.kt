package com.sybenex.yeti.addon.devicemanage

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import com.sybenex.android.mop.NcPlatformSdk
import com.sybenex.yeti.addon.R
import com.sybenex.yeti.addon.common.ErrorData2
import com.sybenex.yeti.addon.common.ErrorType
import com.sybenex.yeti.addon.dialog.BaseNormalDialog
import com.sybenex.yeti.addon.logging.DateUtils2
import com.sybenex.yeti.addon.logging.Logger
import com.sybenex.yeti.addon.network.Apis2
import org.json.JSONObject
import java.net.URISyntaxException
import java.util.Locale
import ui.dialog.ButtonDialogBuilder
import ui.dialog.ButtonType

class WebViewDialog : BaseNormalDialog {

    /**
     * Receives the backup-auth outcome. onBackupAuthToken fires at most once per registration,
     * because the dialog clears the callback after delivering a token.
     */
    public interface BackupAuthCallback {
        public fun onBackupAuthToken(backupAuthToken: String)
        public fun onBackupAuthCancel()
        public fun onDismissed()
    }

    companion object Companion {
        private val TAG = WebViewDialog::class.java.simpleName

        internal const val ONE_MEGABYTE = (1024 * 1024)

        private const val SCHEME_HTTP = "http"
        private const val SCHEME_HTTPS = "https"
        private const val SCHEME_AUTHENTICATOR = "authenticator"
        private const val SCHEME_NCMOP = "ncmop"
        private const val SCHEME_INTENT = "intent"

        private const val HOST_BACKUPAUTH = "backupauth"
        private const val HOST_CLOSE = "close"
        private const val HOST_ALERT = "alert"

        /**
         * The caller gets the dialog only on success with a non-empty sso_url. A null or empty
         * response shows nothing and reports no error, while request errors go to the shared error
         * dialog.
         */
        public fun show(context: Context, title: String, inputUrl: String, dialog: (WebViewDialog) -> Unit) {
            var newUrl = inputUrl
            if (TextUtils.isEmpty(newUrl)) {
                newUrl = ""
            }

            Apis2.requestAuthnToken(context, newUrl, object : Apis2.ResultCallback2 {
                override fun onError(errorData: ErrorData2?) {
                    YetiDialog.INSTANCE.showErrorDialog(context, ErrorType.defaultErrorCode(), errorData, null)
                }

                override fun onSuccess(jsonObj: JSONObject?) {
                    jsonObj?.let {
                        val loadUrl = it.optString("sso_url")

                        loadUrl.takeIf { u -> u.isNotEmpty() }?.let {
                            dialog.invoke(WebViewDialog(context, title, it))
                        }
                    }
                }
            })
        }
    }

    private var finderUri: Uri? = null
    /**
     * Set by registerBackupAuthCallback and reset to null after a token is delivered. Once that
     * happens, later dismiss calls no longer reach onDismissed.
     */
    private var backupAuthCallback: BackupAuthCallback? = null

    /**
     * Looks the view up again on every access. The non-null assertion throws if the inflated
     * layout lacks this id, so it is only usable after setContentView.
     */
    private val webView: WebView
        get() = findViewById<WebView>(R.id.Na)!!

    /**
     * Order matters: the layout must be set before any findViewById, and initWebView must run
     * before loadUrl2 so the client and user agent apply to the first load.
     */
    constructor (context: Context, title: String, url: String) : super(context, R.style.V2) {
        setContentView(R.layout.j0)
        setTitle(title)

        var imageView: ImageButton = findViewById<ImageButton>(R.id.O0)!!
        imageView.setImageResource(R.drawable.M1)

        initWebView()
        loadUrl2(url)
    }

    private fun initWebView() {
        webView.setWebChromeClient(WebChromeClient())
        webView.setWebViewClient(NcWebViewClient())

        webView.setHorizontalScrollBarEnabled(false)
        webView.setVerticalScrollBarEnabled(true)
        // Clearing cache and history means each dialog starts without pages or back-stack entries
        // left over from an earlier instance.
        webView.clearCache(true)
        webView.clearHistory()
        webView.resumeTimers()

        val userAgent = getCustomUserAgent(webView)
        webView.settings.userAgentString = userAgent
        webView.getSettings().setJavaScriptEnabled(true)
        webView.settings.savePassword = false
        webView.settings.saveFormData = false
    }

    /**
     * The WebView is stopped and emptied after the dialog closes, and then the registered
     * callback, if one is still set, is told about the dismissal.
     */
    override fun dismiss() {
        super.dismiss()
        webView.stopLoading()
        webView.removeAllViews()
        webView.clearView()

        backupAuthCallback?.onDismissed()
    }

    public fun registerBackupAuthCallback(mBackupAuthCallback: BackupAuthCallback) {
        backupAuthCallback = mBackupAuthCallback
    }

    private fun showAlert(message: String) {
        Logger.error(TAG, "AlertDialog Message : $message")
        try {
            val alert = ButtonDialogBuilder(context, ButtonType.ONE_BUTTON)
            alert.setMessage(message)
            alert.setPositiveTextRes(R.string.X5)
        } catch (e: Exception) {
            Logger.errorWithThrowable(TAG, "AlertDialog Exception", e)
        }
    }

    /**
     * The result has the form "NCMop/<sdk> (<appId>/<appVersion>; <model>; en_US; US)", taking the
     * locale as its full tag and then its country alone.
     */
    private fun buildUserAgent(): String {
        return StringBuffer()
                .append("NCMop/")
                .append(NcPlatformSdk.getSdkVersionInternal())
                .append(" (")
                .append(NcPlatformSdk.getAppIdInternal())
                .append("/")
                .append(NcPlatformSdk.getAppVersionInternal())
                .append("; ")
                .append(Build.MODEL)
                .append("; ")
                .append(Locale.getDefault().toString())
                .append("; ")
                .append(Locale.getDefault().country)
                .append(")")
                .toString()
    }

    /**
     * Produces the custom prefix, a space and the WebView's own user-agent string. With a null
     * WebView only the prefix is returned.
     */
    private fun getCustomUserAgent(webView: WebView?): String {
        val userAgent = StringBuffer(buildUserAgent())

        if (webView != null && webView.settings != null) {
            userAgent.append(" ")
            userAgent.append(webView.settings.userAgentString)
        }

        Logger.debug(TAG, "getCustomUserAgentForWebView : " + userAgent)
        return userAgent.toString()
    }

    private fun loadUrl2(url: String) {
        var url = url
        val uri = Uri.parse(url)
        val scheme = uri.scheme

        if (TextUtils.isEmpty(scheme)) {
            url = SCHEME_HTTP + "://" + url
        }

        Logger.debug(TAG, "WEB LoadUrl : $url")

        val headers = DateUtils2.getExtraHeaders()
        webView.loadUrl(url, headers)
    }

    private abstract inner class UrlHandlingWebViewClient : WebViewClient() {

        /**
         * Returning true tells the WebView the navigation was handled here. False is returned only
         * when an intent URL fails to parse, which leaves the load to the WebView.
         */
        override fun shouldOverrideUrlLoading(view: WebView, overUrl: String): Boolean {
            var overUrl = overUrl
            Logger.debug(TAG, "WEB OverUrl : " + overUrl)
            val uri = Uri.parse(overUrl)
            var scheme: String? = uri.scheme
            val host = uri.host
            if (!TextUtils.isEmpty(scheme)) {
                scheme = scheme!!.toLowerCase()
            }

            // The ext_browser and wv_close flags are read before being stripped. An
            // external-browser open and a close can both happen for the same URL.
            if (SCHEME_HTTP.equals(scheme, ignoreCase = true) || SCHEME_HTTPS.equals(scheme, ignoreCase = true)) {
                val ext_browser = uri.getQueryParameter("ext_browser")
                val wv_close = uri.getQueryParameter("wv_close")
                overUrl = removeObsoleteParams(overUrl)

                if ("yes".equals(ext_browser, ignoreCase = true)) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(overUrl))
                    context.startActivity(intent)
                } else {
                    loadUrl2(overUrl)
                }

                if ("yes".equals(wv_close, ignoreCase = true)) {
                    dismiss()
                }
            } else if (SCHEME_AUTHENTICATOR.equals(scheme, ignoreCase = true)) {
                // Authenticator URLs with any other host are consumed with no action, because the
                // method still returns true.
                if (HOST_BACKUPAUTH.equals(host, ignoreCase = true)) {
                    val token = uri.getQueryParameter("token")
                    val wv_close = uri.getQueryParameter("wv_close")
                    // A token is delivered only if it is non-empty and a callback is registered.
                    // Clearing the callback afterwards makes later backupauth URLs do nothing.
                    if (!TextUtils.isEmpty(token) && backupAuthCallback != null) {
                        backupAuthCallback!!.onBackupAuthToken(token!!)
                        backupAuthCallback = null
                    }
                    if ("yes".equals(wv_close, ignoreCase = true)) {
                        dismiss()
                    }
                }
            } else if (SCHEME_NCMOP.equals(scheme, ignoreCase = true)) {
                if (HOST_CLOSE.equals(host, ignoreCase = true)) {
                    dismiss()
                } else if (HOST_ALERT.equals(host, ignoreCase = true)) {
                    val alert = ButtonDialogBuilder(context, ButtonType.ONE_BUTTON)
                    alert.setTitle(uri.getQueryParameter("title"))
                    alert.setMessage(uri.getQueryParameter("content"))
                    alert.show()
                } else {
                    // Only ncmop hosts other than close and alert reach processUrl.
                    processUrl(uri)
                }
            } else if (SCHEME_INTENT.equals(scheme, ignoreCase = true)) {
                val launched = launchIntentUrl(overUrl, Intent.URI_INTENT_SCHEME)
                if (!launched) {
                    return false
                }
            } else {
                val launched = launchIntentUrl(overUrl, Intent.URI_ALLOW_UNSAFE)
                if (!launched) {
                    return false
                }
            }
            return true
        }

        protected abstract fun processUrl(uri: Uri)

        private fun removeObsoleteParams(uri: String): String {
            try {
                val s = uri.replace(("(&?ext_browser=yes|&?ext_browser=no" +
                        "|&?wv_close=yes|&?wv_close=no)").toRegex(), "")
                // '?&' -> '?'
                var trimmedUri = s.replace("(\\?&)".toRegex(), "\\?")
                // trim
                var start = 0
                var lastIndex = trimmedUri.length - 1

                var validStart = false
                // Works like a trim: start skips leading characters up to the space character,
                // then lastIndex moves back over trailing ones. An all-whitespace string ends with
                // start past lastIndex, which gives an empty result.
                while (start <= lastIndex) {
                    val c = if (!validStart) trimmedUri.get(start) else trimmedUri.get(lastIndex)
                    val trimmed = c <= ' '
                    if (!validStart) {
                        if (!trimmed) {
                            validStart = true
                        } else {
                            start++
                        }
                    } else {
                        if (!trimmed) {
                            break
                        }
                        lastIndex--
                    }
                }

                trimmedUri = trimmedUri.subSequence(start, lastIndex + 1).toString()

                // '?' -> ''
                if (trimmedUri[trimmedUri.length - 1] == '?') {
                    trimmedUri = trimmedUri.substring(0, trimmedUri.length - 1)
                }

                trimmedUri = Uri.parse(trimmedUri).toString()

                return trimmedUri
            } catch (e: Exception) {
                Logger.errorWithThrowable(TAG, "extractObsoleteParamFromUri : ", e)
                return uri
            }
        }

        /**
         * Returns false only on a URISyntaxException. A missing activity still counts as launched,
         * and if the intent names a package the user is prompted to install it.
         */
        private fun launchIntentUrl(extraUrl: String, flags: Int): Boolean {
            try {
                val intent = Intent.parseUri(extraUrl, flags)
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                // With component and selector cleared, the intent is resolved by ordinary intent
                // matching within the browsable category instead of going to a class the URL
                // names.
                intent.component = null
                intent.selector = null
                // ANDing with the inverted mask clears the four URI-permission grant bits and
                // keeps every other flag the URL set.
                intent.flags = intent.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                        Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                        Intent.FLAG_GRANT_PREFIX_URI_PERMISSION).inv()
                try {
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    val packageName = intent.getPackage()
                    if (packageName != null) {
                        DateUtils2.showInstallPrompt(context, packageName)
                    }
                }

            } catch (e: URISyntaxException) {
                Logger.errorWithThrowable(TAG, "URISyntaxException", e)
                return false
            }

            return true
        }
    }

    private inner class NcWebViewClient : UrlHandlingWebViewClient() {

        /**
         * The dialog closes only when the URI has a host and wv_close is exactly "yes". This
         * comparison is case-sensitive, unlike the ignore-case checks in shouldOverrideUrlLoading.
         */
        public override fun processUrl(uri: Uri) {
            Logger.debug(TAG, "NcWebViewClient processUrl : $uri")
            if (!TextUtils.isEmpty(uri.host)) {
                val wv_close = uri.getQueryParameter("wv_close")
                if (wv_close != null && TextUtils.equals(wv_close, "yes")) {
                    dismiss()
                }
            }
        }
    }
}
