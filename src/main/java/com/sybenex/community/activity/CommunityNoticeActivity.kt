/*
 * Shows the user's notification alarms in a swipe-refreshable list and opens an alarm's link when
 * it is tapped. onCreate sets up the toolbar, the RecyclerView with its adapter and divider, the
 * click and refresh listeners, and then starts the first load. loadAlarms checks connectivity,
 * posts an asynchronous AlarmAll request, rewrites each returned alarm's app link and hands the
 * list to the adapter; updateListState then switches views according to the item count. Tapping a
 * new alarm marks it read on the server, sets RESULT_OK and routes its link with an optional
 * channel profile.
 */
package com.sybenex.community.activity

import android.app.Activity
import android.os.Bundle
import android.graphics.drawable.ShapeDrawable
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.sybenex.community.DialogHelper
import com.sybenex.community.R
import com.sybenex.community.adapter.AlarmRecyclerViewAdapter
import com.sybenex.community.analytics.ScreenTrackingTags
import com.sybenex.community.config.GameCodeUtils
import com.sybenex.community.data.UserProfile
import com.sybenex.community.utils.AppUtils
import com.sybenex.community.utils.GameChannelUtils
import com.sybenex.community.utils.ItemClickSupport
import com.sybenex.community.utils.UriRouter
import com.sybenex.community.utils.logScreenView
import com.sybenex.sdk.community.board.api.Nc2Alarm
import com.sybenex.sdk.community.board.api.RuntimeEnvironment
import com.sybenex.sdk.community.board.api.ne.Api
import com.sybenex.sdk.community.board.api.ne.Nc2NeApi
import com.sybenex.sdk.community.board.ne.Ne
import com.sybenex.sdk.community.board.ne.api.NeNetworkCallBack
import com.sybenex.sdk.community.board.ne.api.NeNetworkResponse
import java.util.Locale

class CommunityNoticeActivity : CommunityBaseActivity(), ItemClickSupport.OnItemClickListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.L)
        // The toolbar must be installed before supportActionBar is read below, or it would still
        // be null.
        setSupportActionBar(findViewById<Toolbar>(R.id.iv)!!)
        logScreenView(this, *ScreenTrackingTags.ScreenTags.communityNotiScreen)

        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        }
        val alarmRecyclerView = findViewById<RecyclerView>(R.id.tq)!!
        alarmRecyclerView.layoutManager = LinearLayoutManager(this)
        val gridAdapter = AlarmRecyclerViewAdapter(this, Glide.with(this))
        alarmRecyclerView.adapter = gridAdapter
        val itemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val divider = ShapeDrawable()
        // The 0.5dp height is converted to pixels and truncated by toInt, so a density of 2.0
        // gives a 1px divider and a density of 1.0 gives 0px.
        divider.intrinsicHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, alarmRecyclerView.resources.displayMetrics).toInt()
        divider.paint.color = ContextCompat.getColor(this, R.color.g4)
        itemDecoration.setDrawable(divider)
        alarmRecyclerView.addItemDecoration(itemDecoration)
        ItemClickSupport.attachTo(alarmRecyclerView).setOnItemClickListener(this)
        findViewById<SwipeRefreshLayout>(R.id.lt)!!.setColorSchemeResources(R.color.v5)
        // Every refresh path ends in updateListState or showNetworkError, and both of them stop
        // the spinner.
        findViewById<SwipeRefreshLayout>(R.id.lt)!!.setOnRefreshListener {
            loadAlarms()
        }
        loadAlarms()
    }

    private fun loadAlarms() {
        // With no network, no request is sent at all.
        if (AppUtils.getNetworkType(this) == AppUtils.NETWORK_TYPE_NONE) {
            showNetworkError()
            return
        }
        findViewById<View>(R.id.ar)!!.visibility = View.GONE
        val requestBuilder = Nc2NeApi.Builder(Api.AlarmAll)
        // updateListState runs after every response, successful or not, so the spinner always
        // stops. On failure or a null result the adapter keeps the list it already had.
        requestBuilder.setCallBack(object : NeNetworkCallBack<Any> {
            override fun onResult(response: NeNetworkResponse<Any>) {
                if (response.isSuccess) {
                    val result = response.result
                    if (result != null) {
                        val alarms = ArrayList<Nc2Alarm>()
                        for (alarm in result as Array<Nc2Alarm>) {
                            // An empty app link falls back to the mobile web link, so later steps
                            // always work on mobileApp.
                            if (alarm.msgLink.mobileApp.isEmpty()) {
                                alarm.msgLink.mobileApp = alarm.msgLink.mobile
                            }
                            // Attach the service alias to the link unless it already carries one
                            if (!TextUtils.isEmpty(alarm.filter) && !alarm.msgLink.mobileApp.contains("serviceAlias=")) {
                                if (alarm.msgLink.mobileApp.contains("?")) {
                                    alarm.msgLink.mobileApp += "&serviceAlias=" + GameCodeUtils.toServiceAlias(alarm.filter)
                                } else {
                                    alarm.msgLink.mobileApp += "?serviceAlias=" + GameCodeUtils.toServiceAlias(alarm.filter)
                                }
                            }
                            alarms.add(alarm)
                        }
                        val alarmRecyclerView = findViewById<RecyclerView>(R.id.tq)!!
                        (alarmRecyclerView.adapter as AlarmRecyclerViewAdapter).setAlarms(alarms)
                    }
                }
                updateListState()
            }
        })
        // Fetching does not mark alarms as read. Marking happens one item at a time in
        // onItemClicked.
        requestBuilder.addParams("mark_as_read", false)
        requestBuilder.addParams("filter", RuntimeEnvironment.NOTIFICATION_FILTER_NAME)
        // A default locale of en_US is sent as "en-US".
        requestBuilder.addParams("language", Locale.getDefault().toString().replace("_", "-"))
        Ne.Companion.get().postWorkAsync(requestBuilder.toWork())
    }

    private fun updateListState() {
        findViewById<SwipeRefreshLayout>(R.id.lt)!!.isRefreshing = false
        if ((findViewById<View>(R.id.tq)!! as RecyclerView).adapter!!.itemCount < 1) {
            findViewById<View>(R.id.tq)!!.visibility = View.GONE
            findViewById<View>(R.id.ar)!!.visibility = View.GONE
            findViewById<View>(R.id.lw)!!.visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.tq)!!.visibility = View.VISIBLE
            findViewById<View>(R.id.ar)!!.visibility = View.GONE
            findViewById<View>(R.id.lw)!!.visibility = View.GONE
        }
    }

    private fun showNetworkError() {
        findViewById<SwipeRefreshLayout>(R.id.lt)!!.isRefreshing = false
        // If the list already shows items, they stay visible and only a toast is shown. Otherwise
        // the list is hidden and view ar is shown.
        if ((findViewById<View>(R.id.tq)!! as RecyclerView).adapter != null && (findViewById<View>(R.id.tq)!! as RecyclerView).adapter!!.itemCount != 0) {
            DialogHelper.showToast(this, "")
            return
        }
        findViewById<View>(R.id.tq)!!.visibility = View.GONE
        findViewById<View>(R.id.ar)!!.visibility = View.VISIBLE
        findViewById<View>(R.id.lw)!!.visibility = View.GONE
        DialogHelper.showToast(this, "")
    }

    override fun onItemClicked(recyclerView: RecyclerView, position: Int, view: View) {
        val tag = view.getTag(R.string.Do)
        // Item views without a tag under this key are ignored.
        if (tag != null) {
            val alarm = tag as Nc2Alarm
            if (alarm.isNew) {
                // The index is looked up again when the callback runs, because a reload may have
                // replaced the list in the meantime. If the alarm is no longer there (-1), nothing
                // is updated. On failure isNew stays true.
                Nc2Alarm.markAsRead(alarm.id) { result ->
                    val indexOfItem = (recyclerView.adapter as AlarmRecyclerViewAdapter).alarms.indexOf(alarm)
                    if (indexOfItem > -1) {
                        alarm.isNew = !result.isSuccess
                        (recyclerView.adapter as AlarmRecyclerViewAdapter).updateAlarm(indexOfItem, alarm)
                    }
                }
                // RESULT_OK is set as soon as a new alarm is tapped, without waiting for the
                // markAsRead result.
                setResult(Activity.RESULT_OK)
            }
            val profile: UserProfile?
            var urlText = alarm.msgLink?.mobileApp
            // The link is taken from mobileApp first and from mobile when mobileApp is missing or
            // empty. If both are empty, nothing is opened.
            if (alarm.msgLink == null || TextUtils.isEmpty(urlText)) {
                urlText = alarm.msgLink?.mobile
            }
            if (!TextUtils.isEmpty(urlText)) {
                if (urlText!!.startsWith("bns://")) {
                    Toast.makeText(this, R.string.da, Toast.LENGTH_LONG).show()
                    return
                }
                // A profile is looked up only for alarms with a subscriber. The key is built from
                // the game code derived from the filter and from the subscriber.
                if (alarm.subscriber != null) {
                    val gameCode = GameCodeUtils.toGameCode(alarm.filter)
                    profile = GameChannelUtils.findChannelByName(GameChannelUtils.toAlarmKey(gameCode, alarm.subscriber!!))
                } else {
                    profile = null
                }
                // The profile passed here may be null.
                UriRouter.openUrl(this, profile, urlText)
            }
        }
    }
}
