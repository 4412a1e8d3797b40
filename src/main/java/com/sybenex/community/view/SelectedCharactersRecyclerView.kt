/*
 * Shows the selected characters in a horizontal RecyclerView through a CharacterListAdapter and
 * exposes that adapter's checked map. updateSelection replaces the map's contents and the
 * adapter's list. Tapping an item removes it from the map, posts a CharacterEvent on EventBus with
 * a copy of what remains, and then passes the click on to an optional outside listener.
 */
package com.sybenex.community.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.sybenex.community.R
import com.sybenex.community.adapter.CharacterListAdapter
import com.sybenex.community.callback.CharacterEvent
import com.sybenex.community.data.UserProfile
import com.sybenex.community.utils.GameChannelUtils
import org.greenrobot.eventbus.EventBus

class SelectedCharactersRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var onItemClickListener: OnClickListener? = null
    private lateinit var selectedCharacterAdapter: CharacterListAdapter
    /**
     * Null until updateSelection is called, so the adapter is built with null here.
     */
    private var myCharacter: UserProfile? = null
    /**
     * The adapter's own map, keyed by GameChannelUtils.toChannelKey, so changes made here also
     * change the adapter's selection.
     */
    val checkedItems: LinkedHashMap<String, UserProfile>
        get() = selectedCharacterAdapter.checkedItems

    init {
        // The true reverseLayout flag lays items out starting from the right-hand end.
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true)
        val characterAdapter =
            CharacterListAdapter(
                context,
                Glide.with(context),
                1,
                myCharacter
            )
        characterAdapter.setClickListener(object : OnClickListener {
            override fun onClick(view: View) {
                val profile = view.getTag(R.string.view_tag_key) as UserProfile?

                if (profile != null) {
                    // The event carries a copy of the map, so listeners that change it leave this
                    // view's selection alone.
                    checkedItems.remove(GameChannelUtils.toChannelKey(profile))
                    EventBus.getDefault().post(
                        CharacterEvent(
                            profile,
                            LinkedHashMap(checkedItems),
                            myCharacter ?: characterAdapter.myCharacter
                        )
                    )
                }

                // The outside listener runs even when the tapped view has no profile tag.
                onItemClickListener?.onClick(view)
            }
        })

        adapter = characterAdapter

        selectedCharacterAdapter = characterAdapter
    }

    fun updateSelection(myCharacter: UserProfile, checkedItems: LinkedHashMap<String, UserProfile>?) {
        this.myCharacter = myCharacter
        val adapter = selectedCharacterAdapter
        val userCharacters = adapter.checkedItems
        // Clearing and refilling keeps the same map object that checkedItems returns, rather than
        // swapping in a new one.
        userCharacters.clear()

        if (checkedItems != null) {
            userCharacters.putAll(checkedItems)
            adapter.replaceCharacters(ArrayList(checkedItems.values))
        } else {
            // A null selection empties both the map, already cleared above, and the shown list.
            adapter.clear()
        }
    }

    fun setOnItemClickListener(onClickListener: OnClickListener) {
        onItemClickListener = onClickListener
    }
}
