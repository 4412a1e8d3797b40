/*
 * Shows one game character's detail page in a WebView and serves as the native side of a URL-based
 * bridge with that page. newInstance stores a UserProfile and a CharInfoType in the arguments.
 * onAttach reads them back, onCreateView configures the WebView and installs its client, and
 * onViewCreated loads the type's page with the current locale. The page calls back by navigating
 * to nc2 or nctmtalk URLs, which shouldOverrideUrlLoading turns into server requests, favourite
 * changes or a new activity. Each result goes back into the page as a JavaScript call string built
 * by callJsFunction and run by evaluateScript.
 */
package com.sybenex.community.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.core.view.isVisible
import com.google.gson.internal.LinkedTreeMap
import com.sybenex.community.CommunitySession
import com.sybenex.community.DialogHelper
import com.sybenex.community.R
import com.sybenex.community.api.LimeApiFactory
import com.sybenex.community.api.lime.ErrorToastHandler
import com.sybenex.community.api.lime.LimeApiCall
import com.sybenex.community.callback.ResponseCallback
import com.sybenex.community.config.GameConstants
import com.sybenex.community.data.UserProfile
import com.sybenex.community.data.ErrorData2
import com.sybenex.community.data.GameCodes
import com.sybenex.community.prefs.AppPreferences
import com.sybenex.community.utils.IntentLauncher
import com.sybenex.community.utils.Logger
import com.sybenex.community.utils.ViewInject
import com.sybenex.community.utils.ViewInjector
import com.sybenex.community.utils.LocaleUtilsKt.currentLocaleCode
import com.sybenex.sdk.community.board.api.ne.Api
import com.sybenex.sdk.community.board.api.ne.Nc2NeApi
import com.sybenex.sdk.community.board.ne.Ne
import com.sybenex.sdk.community.board.ne.api.NeNetworkCallBack
import com.sybenex.sdk.community.board.ne.api.NeNetworkResponse
import com.sybenex.sdk.community.ui.iu.utils.IUUtil
import org.json.JSONObject
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Its fields are shared between the WebView client callbacks and the request methods. The paging
 * fields are written when a page URL is intercepted and read later by the paging loaders.
 */
class LobbyDetailWebViewFragment : BaseFragment() {
    /**
     * Set in onAttach. Most request methods dereference it with act!!, so they must only run while
     * the fragment is attached.
     */
    private var act: Activity? = null
    /**
     * Every request sends this character. Each loader compares its gameCode with one game's code
     * and returns without a request when they differ.
     */
    private var mCharInfo: UserProfile? = null
    /**
     * Chooses both the page that is loaded and the branch that handleDeepLink takes for nc2 data
     * URLs.
     */
    private var mType: CharInfoType? = null

    /**
     * Set by ViewInjector.inject in onCreateView. Every use goes through a safe call, so a call
     * made before injection does nothing.
     */
    @ViewInject(id = R.id.mC)
    private var mWebView: WebView? = null

    /**
     * Set only when the main frame fails and cleared when each navigation starts. onPageFinished
     * reads it to choose between showing the WebView and showing the error layout.
     */
    private var mIsErrorPage = false
    /**
     * Sent with the inventory and PvP requests. The defaults of 1 and 30 hold until an nc2 data
     * URL carries pageIndex or pageSize; after that, the last values received stay in place for
     * later requests.
     */
    private var mPageNo = 1
    private var mPageSize = 30

    /**
     * Each constant's url is a base page, and buildUrl adds a locale query to it. The constant
     * also decides which game's loaders handleDeepLink calls.
     */
    enum class CharInfoType(val url: String) {
        LINM_STATS("https://image-cdn.plaync.com.tw/MTalk/Lineagem/Lobby/v2.1.0/basic.html"),
        LINM_INVENTORY("https://image-cdn.plaync.com.tw/MTalk/Lineagem/Lobby/v2.1.0/inventory.html"),
        LINM_PVP("https://image-cdn.plaync.com.tw/MTalk/Lineagem/Lobby/v2.1.0/versusPlayer.html"),
        AION_EQUIP("https://image-cdn.plaync.com.tw/MTalk/Aion/Lobby/v2.0.0/basic.html"),
        BNS_CHAR_INFO("https://image-cdn.plaync.com.tw/MTalk/BNS/Lobby/v2.0.0/basic.html"),
        BNS_INVENTORY("https://image-cdn.plaync.com.tw/MTalk/BNS/Lobby/v2.0.0/inventory.html"),
        BNS_WAREHOUSE("https://image-cdn.plaync.com.tw/MTalk/BNS/Lobby/v2.0.0/warehouse.html"),
        L2M_EQUIP("https://image-cdn.plaync.com.tw/MTalk/Lineage2m/Lobby/v2.1.0/equipment.html"),
        L2M_INVENTORY("https://image-cdn.plaync.com.tw/MTalk/Lineage2m/Lobby/v2.1.0/inventory.html"),
        L2M_PVP("https://image-cdn.plaync.com.tw/MTalk/Lineage2m/Lobby/v2.1.0/pvp.html"),
        L2M_EXCHANGE("https://image-cdn.plaync.com.tw/MTalk/Lineage2m/Lobby/v2.1.0/exchange.html"),
        L2M_RANKING("https://image-cdn.plaync.com.tw/MTalk/Lineage2m/Lobby/v2.1.0/ranking.html"),
        L2M_SOCIAL("https://image-cdn.plaync.com.tw/MTalk/Lineage2m/Lobby/v2.1.0/social.html"),
        TRICKSTERM_EQUIP("https://image-cdn.plaync.com.tw/MTalk/TricksterM/Lobby/v1.0.0/equipment.html"),
        TRICKSTERM_INVENTORY("https://image-cdn.plaync.com.tw/MTalk/TricksterM/Lobby/v1.0.0/inventory.html"),
        TRICKSTERM_EXCHANGE("https://image-cdn.plaync.com.tw/MTalk/TricksterM/Lobby/v1.0.0/exchange.html")
    }

    /**
     * The cast to Activity throws if the context is not an Activity. Both argument casts are
     * non-null casts, so a missing key throws; the fragment must therefore be created through
     * newInstance, which writes both keys.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        act = context as Activity
        arguments?.run {
            mCharInfo = getSerializable("com.sybenex.community.fragment.argument.data") as UserProfile
            mType = getSerializable("com.sybenex.community.fragment.argument.type") as CharInfoType
        }
    }

    /**
     * Injection must come first, because the settings block, setupWebView and the button lookup
     * all depend on views injected or found in the inflated layout. The client is installed here
     * so that it is in place before onViewCreated starts the first load.
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.m3, container, false).apply {
            ViewInjector.inject(this@LobbyDetailWebViewFragment, this)
            mWebView?.settings?.apply {
                setSupportZoom(false)
                displayZoomControls = false
                javaScriptEnabled = true
                // Uses a cached copy whenever one exists, even a stale one, and goes to the
                // network only on a cache miss.
                cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
                setAppCachePath(act?.cacheDir?.absolutePath)
                allowFileAccess = true
                setAppCacheEnabled(true)
            }
            setupWebView()
            // The click rebuilds the URL from mType and the current locale and goes through
            // loadUrl, so the reload is posted to the WebView's queue rather than run at once.
            findViewById<AppCompatButton>(R.id.R8)?.apply {
                setOnClickListener {
                    loadUrl(buildUrl())
                }
            }
        }
    }

    /**
     * The WebView is torn down in the fragment's onDestroy, not in onDestroyView.
     */
    override fun onDestroy() {
        super.onDestroy()
        clearWebView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The page loads only when both arguments were restored; otherwise the WebView stays
        // empty.
        if (mCharInfo != null && mType != null)
            loadUrl(buildUrl())
    }

    private fun setupWebView() {
        // A transparent background lets the layout behind the WebView show through.
        mWebView?.setBackgroundColor(Color.TRANSPARENT)
        mWebView?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The WebView and the error layout are always set to opposite visibility from the
                // flag. A page whose main frame failed therefore ends with only the error layout
                // showing.
                mWebView?.isVisible = !mIsErrorPage
                this@LobbyDetailWebViewFragment.view?.findViewById<RelativeLayout>(R.id.ar)?.isVisible = mIsErrorPage
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Clearing the flag at each start lets a reload after an error show the WebView
                // again if it succeeds.
                mIsErrorPage = false
            }

            // This callback also fires for failed subresources; only a failed page switches the
            // whole screen to the error layout.
            override fun onReceivedError(v: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                if (request?.isForMainFrame == true) {
                    mIsErrorPage = true
                    mWebView?.visibility = View.GONE
                    this@LobbyDetailWebViewFragment.view?.findViewById<RelativeLayout>(R.id.ar)?.isVisible = true
                    DialogHelper.showToast(act!!, "")
                }
                super.onReceivedError(v, request, error)
            }

            // Returning true stops the WebView from navigating, and false lets it load the URL
            // normally. nc2 paths are matched by substring in a fixed order, so a path containing
            // both data and AddToFavorite is handled as data. nctmtalk only acts on the webview
            // host. Any other scheme, or an unmatched nc2 path or nctmtalk host, loads in place.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                if (url.isNullOrEmpty()) return false

                val uri = Uri.parse(url)
                val path = uri.path ?: ""
                Logger.error(TAG, "uri.path : ${uri.path} : uri.pathSegments : ${uri.pathSegments}")

                when (uri.scheme) {
                    "nc2" -> {
                        return when {
                            path.contains("data") -> {
                                // toInt throws NumberFormatException on a non-numeric value. A
                                // missing parameter leaves the earlier value in place; for
                                // example, pageIndex=3 with no pageSize keeps the size at 30 on
                                // first use.
                                uri.getQueryParameter("pageIndex")?.toInt()?.let { mPageNo = it }
                                uri.getQueryParameter("pageSize")?.toInt()?.let { mPageSize = it }

                                // Paging is stored before dispatch because the paging loaders read
                                // mPageNo and mPageSize rather than taking them as arguments. The
                                // full URL is passed so that the loaders can search it for
                                // keywords such as bag or storage.
                                url?.let { handleDeepLink(url) }
                                true
                            }
                            path.contains("AddToFavorite") -> {
                                // A missing or empty itemId is ignored, but the URL is still
                                // consumed. Favourites are always sent with the type inventory.
                                uri.getQueryParameter("itemId")?.let { if (it.isNotEmpty()) sendAddFavorite("inventory", it) }
                                true
                            }
                            path.contains("RemoveFromFavorite") -> {
                                uri.getQueryParameter("itemId")?.let { if (it.isNotEmpty()) sendRemoveFavorite("inventory", it) }
                                true
                            }
                            path.contains("displayAllRanking") -> {
                                // The reply comes back to the page asynchronously through
                                // MTalk.displayAllRanking.
                                requestRankingData()
                                true
                            }
                            else -> {
                                false
                            }
                        }
                    }
                    "nctmtalk" -> {
                        when (uri.host) {
                            "webview" -> {
                                val url = url.substringAfter("nctmtalk://webview?url=")
                                IntentLauncher.startLobbyWebViewActivity(
                                    act,
                                    uri.getQueryParameter("title").let {
                                        return@let if (it.isNullOrEmpty()) {
                                            ""
                                        } else {
                                            it
                                        }
                                    },
                                    "$url&serverId=${mCharInfo?.serverId}"
                                )
                                return true
                            }
                            else -> {
                                return false
                            }
                        }
                    }
                    else -> {
                        return false
                    }
                }
            }

        }
    }

    /**
     * The common failure message for the favourite calls and the API loaders.
     */
    private fun showErrorToast() {
        DialogHelper.showToast(act!!, act?.getString(R.string.qa))
    }

    /**
     * On success, sets RESULT_OK with the refresh action as the host activity's result, so
     * whatever reads that result can tell data changed. It then tells the page the slot is
     * selected. Needs act and mCharInfo to be non-null when it is called.
     */
    private fun sendAddFavorite(type: String, id: String) {
        CommunitySession.getInstance().setFavorite(act!!, mCharInfo!!, type, id, object : ResponseCallback {
            override fun onSuccess(response: JSONObject) {
                act?.setResult(
                    Activity.RESULT_OK, Intent().apply {
                        action = "com.sybenex.nctpurple.intent.action.refresh"
                    })
                callJsFunction("MTalk.updateSlotSelected", id, "true")
            }

            override fun onError(errorData: ErrorData2) {
                showErrorToast()
            }
        })
    }

    /**
     * Works like sendAddFavorite with the same result intent, but tells the page the slot is no
     * longer selected by passing false.
     */
    private fun sendRemoveFavorite(type: String, id: String) {
        CommunitySession.getInstance().deleteFavorite(act!!, mCharInfo!!, type, id, object : ResponseCallback {
            override fun onSuccess(response: JSONObject) {
                act?.setResult(
                    Activity.RESULT_OK, Intent().apply {
                        action = "com.sybenex.nctpurple.intent.action.refresh"
                    })
                callJsFunction("MTalk.updateSlotSelected", id, "false")
            }

            override fun onError(errorData: ErrorData2) {
                showErrorToast()
            }
        })
    }

    /**
     * Requests a bucket with a fixed key and locale and posts the work asynchronously. On success
     * it sends the outcome of checkEffectivePeriod and the bucket's text field to
     * MTalk.displayAllRanking. A failed response is only logged and the page gets nothing.
     */
    private fun requestRankingData() {
        Nc2NeApi.Builder(Api.BucketCommon).apply {
            addParams("bucket_key", "contents.mtalk.content.purple_l2m_ranking.Activation")
            addParams("bucket_locale", "data.zh_TW")
            addParams("url", AppPreferences.getContentsServerUrl(mAct))
            setCallBack(object : NeNetworkCallBack<Any> {
                override fun onResult(response: NeNetworkResponse<Any>) {
                    Logger.error(TAG, "response : $response")
                    if (response.isSuccess) {
                        // The result arrives as a Gson LinkedTreeMap, which JSONObject wraps as a
                        // Map so that optString can read its fields.
                        val result = response.result as? LinkedTreeMap<*, *>
                        val jsonObject = JSONObject(result)
                        Logger.error(TAG, "response.result : $jsonObject ")
                        callJsFunction("MTalk.displayAllRanking", checkEffectivePeriod(jsonObject), jsonObject.optString("text"))
                    }
                }
            })
        }.let {
            Ne.Companion.get().postWorkAsync(it.toWork())
        }
    }

    /**
     * Every call on the WebView happens before destroy, which comes last. After this the WebView
     * must not be used.
     */
    private fun clearWebView() {
        mWebView?.run {
            clearHistory()
            loadUrl("about:blank")
            onPause()
            removeAllViews()
            destroyDrawingCache()
            destroy()
        }
    }

    /**
     * From KitKat on, a non-empty script is posted to the WebView's queue and run with
     * evaluateJavascript, and its return value is ignored. Older versions load it as a javascript:
     * URL through loadUrl, which also posts it.
     */
    private fun evaluateScript(script: String) {
        var jsCode = script
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (jsCode.isNotEmpty()) {
                mWebView?.post { mWebView?.evaluateJavascript(jsCode) { } }
            }
        } else {
            jsCode = "javascript:$jsCode"
            loadUrl(jsCode)
        }
    }

    /**
     * For example, a locale code xx gives the type's page URL followed by ?locale=xx.
     */
    private fun buildUrl(): String {
        val locale = currentLocaleCode()
        return "${mType?.url}?locale=$locale"
    }

    /**
     * Null or empty URLs are ignored. The locale reaches the page twice: in the query from
     * buildUrl and in the Accept-Language header added here.
     */
    private fun loadUrl(url: String?) {
        if (url.isNullOrEmpty()) return

        mWebView?.post {
            mWebView?.loadUrl(url, mapOf("Accept-Language" to currentLocaleCode()))
        }
    }

    /**
     * Handles nc2 data URLs for LINM_STATS. The data object is sent to MTalk.viewData; an error or
     * a missing data object leaves the page unchanged. Unlike the inventory and PvP loaders, this
     * one makes no game-code check.
     */
    private fun requestStatsData() {
        appStore.getCharacterData(
            act!!,
            mCharInfo!!,
            object : ResponseCallback {
                override fun onSuccess(response: JSONObject) {
                    response.optJSONObject("data")?.let {
                        sendViewData(it)
                    }
                }

                override fun onError(errorData: ErrorData2) {

                }

            }
        )
    }

    /**
     * Returns the string false only when the current time is strictly between effective_from and
     * effective_to. Both dates are parsed with the pattern yyyy.MM.dd. HH:mm using the default
     * time zone and locale. Every other case returns true: a time equal to either bound, a missing
     * field (optString gives an empty string, so parse throws ParseException), or a malformed
     * date.
     */
    private fun checkEffectivePeriod(jsonObject: JSONObject): String {
        val currentTime = Date(System.currentTimeMillis())
        val effectiveFrom = jsonObject.optString("effective_from")
        val effectiveTo = jsonObject.optString("effective_to")

        val formatting = SimpleDateFormat("yyyy.MM.dd. HH:mm")
        try {
            val effectiveFromTime = formatting.parse(effectiveFrom)
            val effectiveToTime = formatting.parse(effectiveTo)
            Logger.error(TAG, "currentTime : $currentTime : effectiveFrom : $effectiveFrom : effectiveTo : $effectiveTo")
            if (currentTime.compareTo(effectiveFromTime) > 0 && currentTime.compareTo(effectiveToTime) < 0)
                return "false"
        } catch (e: ParseException) {
            Logger.debugWithThrowable(TAG, "ParseException : ", e)
        }

        return "true"
    }

    /**
     * Makes no request unless the character has the LINM game code. Like the stats loader, it
     * sends the data object to MTalk.viewData.
     */
    private fun requestInventoryData() {
        if (GameCodes.GameType.getCode(GameCodes.GameType.LINM, GameConstants.GAME_CODE) != mCharInfo?.gameCode)
            return

        CommunitySession.getInstance().getInventory(
            act!!,
            mCharInfo,
            object : ResponseCallback {
                override fun onSuccess(response: JSONObject) {
                    response.optJSONObject("data")?.let {
                        sendViewData(it)
                    }
                }

                override fun onError(errorData: ErrorData2) {

                }

            }
        )
    }

    /**
     * Sends the paging values from the last data URL. For example, pageIndex=2&pageSize=20 makes
     * this request send 2 and 20. It is gated on the LINM game code.
     */
    private fun requestPvpData() {
        if (GameCodes.GameType.getCode(GameCodes.GameType.LINM, GameConstants.GAME_CODE) != mCharInfo?.gameCode)
            return

        CommunitySession.getInstance().getPvpRecords(act!!, mCharInfo, mPageNo, mPageSize, object : ResponseCallback {
            override fun onSuccess(response: JSONObject) {
                response.optJSONObject("data")?.let {
                    sendViewData(it)
                }
            }

            override fun onError(errorData: ErrorData2) {

            }
        })
    }

    /**
     * Returns when mType is null. For AION_EQUIP and the BNS types, keywords are searched anywhere
     * in the full URL in a fixed order and the first match wins, so a URL containing both
     * equipment and state loads equipment. A URL with none of the keywords loads nothing. Only an
     * empty URL falls back to the first loader, and shouldOverrideUrlLoading never passes an empty
     * URL.
     */
    private fun handleDeepLink(url: String) {
        when (mType ?: return) {
            CharInfoType.LINM_STATS -> requestStatsData()
            CharInfoType.LINM_INVENTORY -> requestInventoryData()
            CharInfoType.LINM_PVP -> requestPvpData()
            CharInfoType.AION_EQUIP -> {
                if (url.isNotEmpty()) {
                    if (url.contains("equipment")) {
                        loadAionEquipData()
                    } else if (url.contains("state")) {
                        loadAionStateData()
                    }
                } else {
                    loadAionEquipData()
                }
            }
            CharInfoType.BNS_CHAR_INFO -> {
                if (url.isNotEmpty()) {
                    if (url.contains("equipment")) {
                        loadBnsEquipData()
                    } else if (url.contains("soulshield")) {
                        loadBnsSoulshieldData()
                    } else if (url.contains("state")) {
                        loadBnsStateData()
                    }
                } else {
                    loadBnsEquipData()
                }
            }
            CharInfoType.BNS_INVENTORY -> {
                if (url.isNotEmpty()) {
                    if (url.contains("item")) {
                        loadBnsItemData()
                    } else if (url.contains("mailbox")) {
                        loadBnsMailboxData()
                    }
                } else {
                    loadBnsItemData()
                }
            }
            CharInfoType.BNS_WAREHOUSE -> {
                if (url.isNotEmpty()) {
                    if (url.contains("vault")) {
                        loadBnsVaultData("vault")
                    } else if (url.contains("auxiliary")) {
                        loadBnsVaultData("auxiliary")
                    }
                } else {
                    loadBnsVaultData("vault")
                }
            }
            // All six L2M pages share one loader, which picks the endpoint from mType and the URL.
            CharInfoType.L2M_EQUIP, CharInfoType.L2M_INVENTORY, CharInfoType.L2M_PVP, CharInfoType.L2M_EXCHANGE, CharInfoType.L2M_RANKING, CharInfoType.L2M_SOCIAL -> {
                loadL2mData(url)
            }
            CharInfoType.TRICKSTERM_EQUIP, CharInfoType.TRICKSTERM_INVENTORY, CharInfoType.TRICKSTERM_EXCHANGE -> {
                loadTricksterData(url)
            }
        }
    }

    /**
     * Builds the params with gameUserId, which is left out when null. It picks an API call and a
     * JavaScript handle from mType and URL keywords, then runs the call and sends the response's
     * text to that handle. Each branch assigns handle in the same place it creates the call, so
     * handle is set before the callback reads it. A branch with no keyword match returns without
     * any request.
     */
    private fun loadL2mData(url: String?) {
        if (GameCodes.GameType.getCode(GameCodes.GameType.L2M, GameConstants.GAME_CODE) != mCharInfo?.gameCode)
            return

        val params = hashMapOf<String, Any>()
        mCharInfo?.gameUserId?.let { params["gameUserId"] = it }

        var handle = ""
        val api = LimeApiFactory.createLimeApi(mAct)
        when (mType ?: return) {
            CharInfoType.L2M_EQUIP -> {
                handle = "MTalk.equipmentData"
                api.getEquipmentData(params)
            }
            CharInfoType.L2M_EXCHANGE -> {
                if (url!!.contains("bookmark")) {
                    handle = "MTalk.bookmarkData"
                    api.getBookmarkData(params)
                } else if (url.contains("calculate")) {
                    handle = "MTalk.calculateData"
                    api.getCalculateData(params)
                } else {
                    return
                }
            }
            CharInfoType.L2M_RANKING -> {
                handle = "MTalk.rankingData"
                api.getRankingData(params)
            }
            CharInfoType.L2M_SOCIAL -> {
                if (url!!.contains("friend")) {
                    handle = "MTalk.friendData"
                    api.getFriendData(params)
                } else if (url.contains("enemy")) {
                    handle = "MTalk.enemyData"
                    api.getEnemyData(params)
                } else {
                    return
                }
            }
            CharInfoType.L2M_INVENTORY -> {
                // Only inventory and PvP send paging, and both use the values from the last data
                // URL.
                params["pageIndex"] = mPageNo
                params["pageSize"] = mPageSize

                if (url!!.contains("bag")) {
                    handle = "MTalk.bagData"
                    api.getBagData(params)
                } else if (url.contains("storage")) {
                    handle = "MTalk.storageData"
                    api.getStorageData(params)
                } else {
                    return
                }
            }
            CharInfoType.L2M_PVP -> {
                handle = "MTalk.pvpData"
                params["pageIndex"] = mPageNo
                params["pageSize"] = mPageSize
                api.getPvpData(params)
            }
            else -> return
        }.let {
            LimeApiCall.request(it, object : ErrorToastHandler(mAct) {
                override fun onSuccess(response: Any) {
                    callJsFunction(handle, response.toString())
                }

                override fun onError(errorCode: Int, response: JSONObject?) {
                    // The base handler's onError runs first, and showErrorToast then adds the
                    // generic message.
                    super.onError(errorCode, response)
                    showErrorToast()
                }

            })
        }
    }

    /**
     * All LINM responses go back to the page through this single handle.
     */
    private fun sendViewData(jsonObject: JSONObject) {
        sendJsonData("MTalk.viewData", jsonObject)
    }

    /**
     * Follows the same flow as loadL2mData but is gated on the TRICKSTERM game code. Its
     * equipment, exchange and inventory branches use the same API methods, keywords and JavaScript
     * handles as the L2M ones. Any other type returns without a request.
     */
    private fun loadTricksterData(url: String?) {
        if (GameCodes.GameType.getCode(GameCodes.GameType.TRICKSTERM, GameConstants.GAME_CODE) != mCharInfo?.gameCode) return

        val params = hashMapOf<String, Any>()
        mCharInfo?.gameUserId?.let { params["gameUserId"] = it }

        var handle = ""
        val api = LimeApiFactory.createLimeApi(mAct)
        when (mType ?: return) {
            CharInfoType.TRICKSTERM_EQUIP -> {
                handle = "MTalk.equipmentData"
                api.getEquipmentData(params)
            }
            CharInfoType.TRICKSTERM_EXCHANGE -> {
                if (url!!.contains("bookmark")) {
                    handle = "MTalk.bookmarkData"
                    api.getBookmarkData(params)
                } else if (url.contains("calculate")) {
                    handle = "MTalk.calculateData"
                    api.getCalculateData(params)
                } else {
                    return
                }
            }
            CharInfoType.TRICKSTERM_INVENTORY -> {
                params["pageIndex"] = mPageNo
                params["pageSize"] = mPageSize
                if (url!!.contains("bag")) {
                    handle = "MTalk.bagData"
                    api.getBagData(params)
                } else if (url.contains("storage")) {
                    handle = "MTalk.storageData"
                    api.getStorageData(params)
                } else {
                    return
                }
            }
            else -> return
        }.let {
            LimeApiCall.request(it, object : ErrorToastHandler(mAct) {
                override fun onSuccess(response: Any) {
                    callJsFunction(handle, response.toString())
                }

                override fun onError(errorCode: Int, response: JSONObject?) {
                    super.onError(errorCode, response)
                    showErrorToast()
                }

            })
        }
    }

    /**
     * Reads data as a JSON array, not an object. If data is an object, optJSONArray returns null
     * and nothing is sent. The page gets nothing on error either.
     */
    private fun loadAionEquipData() {
        if (GameCodes.GameType.getCode(GameCodes.GameType.AION, GameConstants.GAME_CODE) != mCharInfo?.gameCode)
            return

        CommunitySession.getInstance().getEquipment(act!!, mCharInfo, object : ResponseCallback {
            override fun onSuccess(response: JSONObject?) {
                response?.optJSONArray("data")?.let {
                    callJsFunction("MTalk.equipmentData", it.toString())
                }
            }

            override fun onError(errorData: ErrorData2) {

            }

        })
    }

    /**
     * Sends the stats data object to MTalk.stateData. loadBnsStateData makes the same request and
     * differs only in its game-code gate.
     */
    private fun loadAionStateData() {
        if (GameCodes.GameType.getCode(GameCodes.GameType.AION, GameConstants.GAME_CODE) != mCharInfo?.gameCode)
            return

        CommunitySession.getInstance().getCharacterStats(act!!, mCharInfo, object : ResponseCallback {
            override fun onSuccess(response: JSONObject?) {
                response?.optJSONObject("data")?.let {
                    callJsFunction("MTalk.stateData", it.toString())
                }
            }

            override fun onError(errorData: ErrorData2) {

            }
        })
    }

    /**
     * Passes -1 for both paging arguments along with the given depot type. The type also picks the
     * handle, so any value other than vault is reported through MTalk.auxiliaryData.
     */
    private fun loadBnsVaultData(bnsDepotTypeVault: String) {
        if (GameCodes.GameType.getCode(GameCodes.GameType.BNS, GameConstants.GAME_CODE) != mCharInfo?.gameCode)
            return

        CommunitySession.getInstance().getDepot(act!!, mCharInfo, -1, -1, bnsDepotTypeVault, object : ResponseCallback {
            override fun onSuccess(response: JSONObject?) {
                response?.optJSONObject("data")?.let {
                    val handle = if (bnsDepotTypeVault == "vault") {
                        "MTalk.vaultData"
                    } else {
                        "MTalk.auxiliaryData"
                    }
                    callJsFunction(handle, it.toString())
                }
            }

            override fun onError(errorData: ErrorData2) {

            }
        })
    }

    /**
     * Same request and array handling as loadAionEquipData, but gated on the BNS game code.
     */
    private fun loadBnsEquipData() {
        if (GameCodes.GameType.getCode(GameCodes.GameType.BNS, GameConstants.GAME_CODE) != mCharInfo?.gameCode)
            return

        CommunitySession.getInstance().getEquipment(act!!, mCharInfo, object : ResponseCallback {
            override fun onSuccess(response: JSONObject?) {
                response?.optJSONArray("data")?.let {
                    callJsFunction("MTalk.equipmentData", it.toString())
                }
            }

            override fun onError(errorData: ErrorData2) {

            }

        })
    }

    /**
     * Passes false, -1 and -1 to getInventoryPage, and the data object goes to MTalk.itemData.
     * Errors are ignored.
     */
    private fun loadBnsItemData() {
        if (GameCodes.GameType.getCode(GameCodes.GameType.BNS, GameConstants.GAME_CODE) != mCharInfo?.gameCode)
            return

        CommunitySession.getInstance().getInventoryPage(
            act!!,
            mCharInfo,
            false,
            -1,
            -1,
            object : ResponseCallback {
                override fun onSuccess(response: JSONObject?) {
                    response?.optJSONObject("data")?.let {
                        callJsFunction("MTalk.itemData", it.toString())
                    }
                }

                override fun onError(errorData: ErrorData2) {

                }

            }
        )
    }

    /**
     * Sends the data object to MTalk.mailboxData, and the page gets nothing on error.
     */
    private fun loadBnsMailboxData() {
        if (GameCodes.GameType.getCode(GameCodes.GameType.BNS, GameConstants.GAME_CODE) != mCharInfo?.gameCode)
            return

        CommunitySession.getInstance().getMailboxes(act!!, mCharInfo, object : ResponseCallback {
            override fun onSuccess(response: JSONObject?) {
                response?.optJSONObject("data")?.let {
                    callJsFunction("MTalk.mailboxData", it.toString())
                }
            }

            override fun onError(errorData: ErrorData2) {

            }
        })
    }

    /**
     * Sends the data object to MTalk.soulshieldData, and the page gets nothing on error.
     */
    private fun loadBnsSoulshieldData() {
        if (GameCodes.GameType.getCode(GameCodes.GameType.BNS, GameConstants.GAME_CODE) != mCharInfo?.gameCode)
            return

        CommunitySession.getInstance().getSoulShields(act!!, mCharInfo, object : ResponseCallback {
            override fun onSuccess(response: JSONObject?) {
                response?.optJSONObject("data")?.let {
                    callJsFunction("MTalk.soulshieldData", it.toString())
                }
            }

            override fun onError(errorData: ErrorData2) {

            }

        })
    }

    private fun loadBnsStateData() {
        if (GameCodes.GameType.getCode(GameCodes.GameType.BNS, GameConstants.GAME_CODE) != mCharInfo?.gameCode)
            return

        CommunitySession.getInstance().getCharacterStats(act!!, mCharInfo, object : ResponseCallback {
            override fun onSuccess(response: JSONObject?) {
                response?.optJSONObject("data")?.let {
                    callJsFunction("MTalk.stateData", it.toString())
                }
            }

            override fun onError(errorData: ErrorData2) {

            }
        })
    }

    /**
     * toString gives the object as compact JSON text, which is passed as one string argument.
     */
    private fun sendJsonData(handle: String, jsonObject: JSONObject) {
        callJsFunction(handle, jsonObject.toString())
    }

    /**
     * Returns on an empty identifier. Every argument reaches the page as a quoted JavaScript
     * string. For example, MTalk.updateSlotSelected with 12 and true becomes
     * MTalk.updateSlotSelected('12','true'), so the page receives the text true, not a boolean.
     */
    private fun callJsFunction(identifier: String, vararg data: String) {
        if (identifier.isEmpty()) return

        val sb = StringBuilder()
        sb.append(identifier)

        // Builds identifier('arg1','arg2',...) with each argument escaped
        if (data.isNotEmpty()) {
            sb.append("('")
            for (i in data.indices) {
                if (i >= 1) sb.append("','")
                sb.append(IUUtil.appendReverseSlash(data[i]))
            }
            sb.append("')")
        }

        evaluateScript(sb.toString())
    }

    companion object {
        private const val TAG = "LobbyDetailWebViewFragment"

        @JvmStatic
        fun newInstance(type: CharInfoType, info: UserProfile): LobbyDetailWebViewFragment {
            val fragment = LobbyDetailWebViewFragment()
            val args = Bundle()
            args.putSerializable("com.sybenex.community.fragment.argument.data", info)
            args.putSerializable("com.sybenex.community.fragment.argument.type", type)
            fragment.arguments = args
            return fragment
        }
    }
}
