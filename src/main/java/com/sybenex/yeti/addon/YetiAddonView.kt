package com.sybenex.yeti.addon

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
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
 * takes the client's events for them.
 */
class YetiAddonView(context: Context) : FrameLayout(context), YetiClient.EventListener {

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
