/*
 * Fetches a banner list from a remote content service and, in portrait and when preferences allow
 * it, shows the banners in a vertical ViewPager2 that advances on its own. Rotation is a
 * self-repeating Handler message 0: showBanner posts it, each handling shows one page and posts it
 * again after rollingTime, and stopRolling, restartRolling and hideBanner remove or restart it.
 * Tapping a banner logs and opens the link stored in its tag, while a long press offers a dialog
 * whose confirmation records the time in preferences and hides the banner. loadAd stores the
 * Activity that clicks and dialogs use, so call it before any banner appears.
 */
package com.sybenex.community.view

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.sybenex.community.DialogHelper
import com.sybenex.community.R
import com.sybenex.community.prefs.AppPreferences
import com.sybenex.community.utils.Logger
import com.sybenex.community.utils.UriRouter
import com.sybenex.community.utils.logSelectContent
import com.sybenex.sdk.community.board.api.ne.Api
import com.sybenex.sdk.community.board.api.ne.Nc2NeApi
import com.sybenex.sdk.community.board.ne.Ne
import com.sybenex.sdk.community.board.ne.api.NeNetworkCallBack
import com.sybenex.sdk.community.board.ne.api.NeNetworkResponse
import com.sybenex.sdk.community.board.ne.api.NeWork

class AdBannerView : ConstraintLayout {
    private var activity: Activity? = null
    /**
     * Milliseconds between page advances; replaced with the server's rolling_time value once a
     * successful response arrives.
     */
    private var rollingTime: Long = RollingTimer.defaultRollingTime()
    /**
     * Index of the next page to show, not of the one on screen, because advancePage
     * post-increments it.
     */
    private var currentPosition: Int = 0
    private val layout_ad_banner: View get() = findViewById(R.id.layout_ad_banner)!!
    private val viewpager_ad_banner: ViewPager2 get() = findViewById(R.id.viewpager_ad_banner)!!

    private var pageHandler: Handler? = PageHandler()

    private
    val isVisible: Boolean
        get() = layout_ad_banner != null && layout_ad_banner.visibility == View.VISIBLE

    // Message 0 shows the next banner and schedules itself again after rollingTime.
    private inner class PageHandler : Handler() {
        /**
         * Removing pending 0 messages first means a second sendEmptyMessage(0), for example from
         * restartRolling, merges into the one loop instead of running a second timer.
         */
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                0 -> {
                    removeMessages(msg.what)
                    advancePage()
                    sendEmptyMessageDelayed(msg.what, rollingTime)
                }
            }
        }
    }

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.view_ad_banner, this)
    }

    private fun advancePage() {
        // Wraps to the first page once the index runs past the adapter. With 3 banners, successive
        // calls show 0, 1, 2, then 3 >= 3 resets the index so page 0 shows again; with no adapter
        // the count counts as 0.
        if (viewpager_ad_banner.adapter?.itemCount ?: 0 <= currentPosition)
            currentPosition = 0

        // Passing false jumps straight to the page without a scroll animation.
        viewpager_ad_banner.setCurrentItem(currentPosition++, false)
    }

    private fun showBanner() {
        // Sending at once, with no delay, shows page 0 straight away, and the loop then continues
        // every rollingTime.
        pageHandler?.sendEmptyMessage(0)
        layout_ad_banner?.visibility = View.VISIBLE
    }

    private fun setupUI(array: JsonArray) {
        val adapter = BannerPagerAdapter(array)
        adapter.setOnItemClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Items with no String tag under view_tag_key ignore the tap.
                val link = v?.getTag(R.string.view_tag_key) as String?
                if (link != null) {
                    logSelectContent(context, "banner", link)

                    UriRouter.openUrl(activity, null, link)
                }
            }
        })
        adapter.setOnItemLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                DialogHelper.showDialog(
                    activity,
                    context.getString(R.string.ad_banner_dialog_title),
                    context.getString(R.string.ad_banner_dialog_message),
                    object : DialogHelper.ConfirmCallback {
                        override fun onConfirm() {
                            // Records when the user dismissed the banner, then hides it, which
                            // also stops the rolling loop.
                            AppPreferences.setAdBannerShownTime(context, System.currentTimeMillis())

                            hideBanner()
                        }
                    })
                return true
            }
        })

        viewpager_ad_banner.adapter = adapter
        // Vertical orientation makes each new banner slide up and down rather than sideways.
        viewpager_ad_banner.orientation = ViewPager2.ORIENTATION_VERTICAL
    }

    fun loadAd(act: Activity) {
        activity = act

        // Landscape and a preferences refusal both hide the banner without making any network
        // request.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideBanner()
            return
        }

        if (!AppPreferences.shouldShowAdBanner(context)) {
            hideBanner()
            return
        }


        val builder = Nc2NeApi.Builder(Api.BucketCommon)
        builder.addParams("bucket_key", "contents.mtalk.content.chat_banner.Activation")
        builder.addParams("bucket_locale", "data.zh_TW")
        builder.addParams("url", AppPreferences.getContentsServerUrl(context))
        builder.setCallBack(object : NeNetworkCallBack<Any> {
            override fun onResult(networkResponse: NeNetworkResponse<Any>?) {
                // A null or failed response falls through to hideBanner.
                if (networkResponse != null && networkResponse.isSuccess) {
                    val gson = Gson()
                    // The result is serialized back to JSON and parsed again, so the Map can be
                    // read as a Gson JsonObject.
                    val mapResult = networkResponse.result as Map<*, *>?
                    val strResult = gson.toJson(mapResult)

                    Logger.error("adbanner", "strResult : $strResult")

                    val jsonResult = JsonParser().parse(strResult)
                    val data = jsonResult?.asJsonObject

                    // rolling_time is given in seconds
                    rollingTime = data?.get("rolling_time")?.asLong?.let {
                        // For example, rolling_time 5 gives 5000 ms, while 0, a negative value or
                        // a missing key keeps the default.
                        if (it > 0) it * 1000 else RollingTimer.defaultRollingTime()
                    } ?: RollingTimer.defaultRollingTime()

                    // A missing or empty banner array also ends in hideBanner.
                    data?.get("banner")?.asJsonArray
                        ?.takeIf { it.size() > 0 }
                        ?.let { banners ->
                            setupUI(banners)
                            showBanner()

                            // Returns from onResult, so the hideBanner below runs only when no
                            // banner was shown.
                            return
                        }
                }

                hideBanner()
            }
        })
        val work: NeWork<*> = builder.toWork()

        // The request runs asynchronously, and its callback sets rollingTime and builds the pager.
        Ne.Companion.get().postWorkAsync(work);
    }

    fun stopRolling() {
        // Only a visible banner has a loop to stop or restart, so restartRolling never starts
        // rotation on a hidden banner.
        if (isVisible) {
            pageHandler?.removeMessages(0)
        }
    }

    fun restartRolling() {
        if (isVisible) {
            pageHandler?.removeMessages(0)
            pageHandler?.sendEmptyMessage(0)
        }
    }

    fun hideBanner() {
        pageHandler?.removeMessages(0)
        layout_ad_banner?.visibility = View.GONE
    }
}
