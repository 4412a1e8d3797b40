package com.sybenex.yeti.addon

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.sybenex.yeti.addon.account.CardViewGroupData
import com.sybenex.yeti.addon.account.CardViewListData
import com.sybenex.yeti.addon.common.AppConfig
import com.sybenex.yeti.addon.common.CommonSettings
import com.sybenex.yeti.addon.common.GameGroup
import com.sybenex.yeti.addon.gate.GameTabAdapter
import com.sybenex.yetisdk.ErrorData2
import com.sybenex.yetisdk.ResultCallback2
import com.sybenex.yetisdk.YetiClient
import org.json.JSONArray
import org.json.JSONObject
import java.lang.ref.WeakReference

/**
 * The add-on's host view on the app's screen. Its state is shared by the add-on (companion):
 * whether it is shown, whether the screen holding it has appeared, and whether this device passed
 * secondary auth. A change of visibility goes to the add-on's visibility listener. It shows the
 * user's games, one tab per game group, in the order the app set (YetiAddon.setGameOrder), and
 * takes the client's events for them. A Purple On push the user tapped ("game_push" with
 * is_push_click) shows its game's tab.
 */
class YetiAddonView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), YetiClient.EventListener {

    init {
        id = R.id.yeti_addon_view
        attached = WeakReference(this)
        visibility = if (visible) View.VISIBLE else View.GONE
    }

    private val pager = ViewPager(context).also {
        it.id = R.id.game_pager
        addView(it)
    }

    var tabAdapter: GameTabAdapter? = null
        private set

    /** Play app id and game client id of the tapped push's game, until its tab is there. */
    private var pushedGame: Pair<String, String>? = null

    private val pushReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.getBooleanExtra("is_push_click", false)) {
                pushedGame = Pair(intent.getStringExtra("play_app_id") ?: "", intent.getStringExtra("game_client_id") ?: "")
                showPushedGame()
            }
        }
    }

    /** Placed while the add-on's client is signed in (another screen of the app), it loads the games at once. */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        LocalBroadcastManager.getInstance(context).registerReceiver(pushReceiver, IntentFilter("game_push"))
        if (tabAdapter == null && YetiClient.isLoggedIn()) {
            showGames()
        }
    }

    override fun onDetachedFromWindow() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(pushReceiver)
        super.onDetachedFromWindow()
    }

    /** Shows the view on the tab holding the pushed game's card, once the tabs are there. */
    private fun showPushedGame() {
        val game = pushedGame ?: return
        val adapter = tabAdapter ?: return
        pushedGame = null
        val tab = adapter.items.indexOfFirst { group ->
            group.cardViews.orEmpty().any { it.appId.equals(game.first, true) && it.gameClientId.equals(game.second, true) }
        }
        if (tab >= 0) {
            pager.currentItem = tab
        }
        setVisible(true)
    }

    /** Loads the user's games (the gate list) into the tabs; once they are there, updates them. */
    fun showGames() {
        // The client drops its listener at logout, so the view takes the events anew on each load.
        YetiClient.setEventListener(this)
        YetiClient.getGateList(CommonSettings.getAppId(), CommonSettings.getAccessToken(), AppConfig.getUserKey(null), object : ResultCallback2 {
            override fun onSuccess(result: JSONObject) {
                val groups = Gson().fromJson(result.toString(), CardViewListData::class.java).groups
                tabAdapter?.updateItems(groups, true) ?: showGroups(groups)
            }

            override fun onError(error: ErrorData2) {
                YetiAddon.getErrorListener()?.onError(error.errorCode)
            }
        })
    }

    private fun showGroups(groups: List<CardViewGroupData>) {
        val order = JSONArray(AppConfig.getString("GAME_ORDER", GameGroup.INSTANCE.defaultOrder))
        GameGroup.INSTANCE.resetOrders()
        for (i in 0 until order.length()) {
            GameGroup.INSTANCE.setOrder(order.getString(i), i + 1)
        }
        // Groups the order does not name come last.
        val sorted = groups.sortedBy { if (it.id == 0) Int.MAX_VALUE else it.id }
        val titles = sorted.map { GameGroup.INSTANCE.getGroupName(context, it.groupCode ?: "") }
        val adapter = GameTabAdapter((context as FragmentActivity).supportFragmentManager, titles, sorted)
        tabAdapter = adapter
        pager.adapter = adapter
        // New tabs show the view; they get their cards once the pager has made their fragments,
        // and again on a page change for those it makes later.
        adapter.showTabs(true, emptyMap())
        pager.addOnLayoutChangeListener(object : OnLayoutChangeListener {
            override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, ol: Int, ot: Int, or: Int, ob: Int) {
                pager.removeOnLayoutChangeListener(this)
                adapter.showTabs(true, emptyMap())
            }
        })
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                adapter.showTabs(true, emptyMap())
            }
        })
        showPushedGame()
    }

    /** A game's update on the PC shows its progress on the game's tab; a failed one clears it. */
    override fun onGameUpdateResult(code: Int, playAppId: String, state: Int, progress: Int) {
        if (code == 0) tabAdapter?.updatePercent(playAppId, progress) else tabAdapter?.resetTab(playAppId)
    }

    override fun onLauncherStatusChanged(enabled: Boolean) {
        tabAdapter?.setAllOn(enabled)
    }

    /** A game that left its room, started or changed shows anew on its card. */
    override fun onGameLeft(code: Int, roomId: String) = showGames()

    override fun onSignalingCommand(command: String) {
        if (command == "GameStarted" || command == "GameInfoChanges" || command == "MultiPlayAccountChanges") {
            showGames()
        }
    }

    override fun onError(error: ErrorData2) {
        YetiAddon.getErrorListener()?.onError(error.errorCode)
    }

    class ViewHelper {
        fun show(animate: Boolean) {
            setVisible(true)
        }

        companion object {
            /** show() with its animate flag defaulting to false (bit 0 of mask), for Java callers. */
            @JvmStatic
            fun `show$default`(helper: ViewHelper, animate: Boolean, mask: Int, marker: Any?) {
                helper.show(if (mask and 1 != 0) false else animate)
            }
        }

        fun setVisible(visible: Boolean) {
            YetiAddonView.Companion.setVisible(visible)
        }
    }

    companion object {
        @JvmField
        val VIEW_HELPER = ViewHelper()

        private var attached: WeakReference<YetiAddonView>? = null
        private var visible = false
        private var viewAppeared = false
        private var secondaryAuthenticated = false

        fun setVisible(visible: Boolean) {
            this.visible = visible
            attached?.get()?.visibility = if (visible) View.VISIBLE else View.GONE
            YetiAddon.getVisibilityListener()?.onVisibilityChanged(visible)
        }

        fun isVisible(): Boolean = visible

        /** Has the view on the app's screen, if any, load the user's games. */
        fun showGames() {
            attached?.get()?.showGames()
        }

        fun setViewAppeared(appeared: Boolean) {
            viewAppeared = appeared
        }

        fun setSecondaryAuthenticated(authenticated: Boolean) {
            secondaryAuthenticated = authenticated
        }

        fun hide() {
            setVisible(false)
        }

        /** Drops the view and its state when the add-on ends. */
        fun clear() {
            attached = null
            visible = false
            viewAppeared = false
            secondaryAuthenticated = false
        }
    }
}
