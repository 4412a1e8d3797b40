/*
 * Builds a vertical column in code (a title, a progress line and a card list) and redraws it from
 * a few fields that the public setters change. Each setter stores its value and then calls bind.
 * bind does nothing until onCreateView has created the list, so values set before the view exists
 * only appear when onCreateView calls bind itself. Every bind puts a new GateGameAccountAdapter
 * built from the group's cardViews on the list. Any message the adapter reports through its
 * progress callback is shown as a toast.
 */
package com.sybenex.yeti.addon.ui.game

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sybenex.yeti.addon.R
import com.sybenex.yeti.addon.account.CardViewGroupData
import com.sybenex.yeti.addon.gate.GateGameAccountAdapter

/**
 * One game group's tab of the add-on view (GameTabAdapter): its title, its accounts' cards, the
 * progress of a game update and the tab's toasts.
 */
class GameFragment : Fragment() {

    private var group: CardViewGroupData? = null
    private var agentEnabled = false
    /**
     * -1 means "no update in progress"; bind shows an empty progress line for any negative value,
     * and for example 42 shows as "42%".
     */
    private var percent = -1
    private var allOn = false
    private var cards: RecyclerView? = null
    private var progress: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = LinearLayout(requireContext())
        root.orientation = LinearLayout.VERTICAL
        val title = TextView(requireContext())
        // The title comes from the "title" argument, and is empty when there are no arguments or
        // no such key.
        title.text = arguments?.getString("title") ?: ""
        root.addView(title)
        progress = TextView(requireContext()).also { it.id = R.id.game_update_progress; root.addView(it) }
        cards = RecyclerView(requireContext()).also {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.id = R.id.game_cards
            root.addView(it)
        }
        // Shows any group or percent that arrived before the view was created.
        bind()
        return root
    }

    fun show(groupData: CardViewGroupData, isAgentEnable: Boolean, hasNewAccount: Boolean) {
        updateItem(groupData, isAgentEnable)
    }

    fun updateItem(groupData: CardViewGroupData, isAgentEnable: Boolean) {
        group = groupData
        agentEnabled = isAgentEnable
        bind()
    }

    fun updatePercent(percent: Int) {
        this.percent = percent
        bind()
    }

    /**
     * Returning to -1 clears the progress text on the next bind.
     */
    fun reset() {
        percent = -1
        bind()
    }

    fun refresh() {
        bind()
    }

    fun setAllOn(isOn: Boolean) {
        allOn = isOn
        bind()
    }

    /**
     * Shows no toast when the fragment has no context. A duration above 2000 gives LENGTH_LONG,
     * while 2000 or less (including 0) gives LENGTH_SHORT; for example, 3500 is long and 2000 is
     * short.
     */
    fun showToast(message: String, duration: Long) {
        val context = context ?: return
        Toast.makeText(context, message, if (duration > 2000) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }

    private fun bind() {
        // Null until onCreateView, so setters called earlier only store their values.
        val cards = cards ?: return
        progress?.text = if (percent >= 0) "$percent%" else ""
        // Without a group the list gets an empty adapter and shows no cards.
        val adapter = GateGameAccountAdapter(cards.context, group?.cardViews ?: emptyList())
        adapter.progressCallback = { message, duration -> showToast(message, duration.toLong()) }
        cards.adapter = adapter
    }
}
