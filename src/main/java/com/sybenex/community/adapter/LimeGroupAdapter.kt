/*
 * Shows an expandable RecyclerView of section headers with group rows under them, built on the
 * thoughtbot expandable adapter. Each child row's view type is the hashCode of its group type
 * string, and onCreateViewHolder sends the known hashes to a matching child holder while other
 * types go to the base adapter. The child holders share one Glide RequestManager, whose default
 * error drawable is reset on every child bind. updateItem, removeItem and replaceGroups change the
 * group lists in place, then notify RecyclerView using flattened positions from expandableList.
 */
package com.sybenex.community.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import com.sybenex.community.R
import com.sybenex.community.lime.item.BaseLimeViewHolder
import com.sybenex.community.lime.item.CommonChildViewHolder
import com.sybenex.community.lime.item.EmptyChildViewHolder
import com.sybenex.community.lime.item.MoreViewHolder
import com.sybenex.community.lime.item.OpenChannelViewHolder
import com.sybenex.community.data.lime.ExpandableLimeGroup
import com.sybenex.community.data.lime.LimeGroup
import com.thoughtbot.expandablerecyclerview.ExpandCollapseController
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup
import com.thoughtbot.expandablerecyclerview.models.ExpandableList

class LimeGroupAdapter(val context: Context, groups: ArrayList<ExpandableLimeGroup>) :
    ExpandableRecyclerViewAdapter<GroupTitleViewHolder, BaseLimeViewHolder<LimeGroup>>(groups) {

    /**
     * Built on the application context, so its loads follow the application's lifecycle; the
     * profile error image is only the start value, since each child bind replaces it.
     */
    private val requestManager: RequestManager
    var groups = groups

    init {
        requestManager = Glide.with(context.applicationContext)
            .setDefaultRequestOptions(
                RequestOptions().error(R.drawable.ic_lime_profile_default)
            )
    }

    override fun onBindChildViewHolder(
        holder: BaseLimeViewHolder<LimeGroup>, position: Int,
        group: ExpandableGroup<*>, childIndex: Int
    ) {
        val openChannel = group.items.get(childIndex) as LimeGroup
        holder.itemView.setTag(R.string.tag_lime_group, openChannel)
        // This changes the defaults of the shared manager, so it must run before holder.bind
        // starts its image load; open-channel rows get the open placeholder and all other rows the
        // profile one.
        requestManager.applyDefaultRequestOptions(
            if (holder is OpenChannelViewHolder) {
                RequestOptions().error(R.drawable.ic_lime_open_default)
            } else {
                RequestOptions().error(R.drawable.ic_lime_profile_default)
            }
        )
        holder.bind(openChannel)
    }

    override fun onBindGroupViewHolder(
        holder: GroupTitleViewHolder, flatPosition: Int,
        group: ExpandableGroup<*>
    ) {
        val groupTitleTextView =
            holder.itemView.findViewById<AppCompatTextView>(R.id.tv_lime_group_title)!!

        // The group title holds a type string; any title other than GROUP or OPEN shows the
        // chatting heading.
        when (group.title) {
            ExpandableLimeGroup.Type.GROUP.value -> groupTitleTextView.text = context.getString(R.string.lime_title_group)
            ExpandableLimeGroup.Type.OPEN.value -> groupTitleTextView.text = context.getString(R.string.lime_title_open)
            else -> groupTitleTextView.text = context.getString(R.string.lime_title_chatting)
        }
    }

    override fun onCreateChildViewHolder(parent: ViewGroup, childViewType: Int): BaseLimeViewHolder<LimeGroup> {
        // CHATTING and GROUP hashes, and any other type routed here, get CommonChildViewHolder;
        // only best OPEN rows get OpenChannelViewHolder.
        return if (childViewType == ExpandableLimeGroup.Type.OPEN.value.hashCode()) {
            OpenChannelViewHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.item_lime_group_child_open, parent, false), requestManager
            )
        } else if (childViewType == ExpandableLimeGroup.Type.OPEN_MOREVIEW.value.hashCode()) {
            MoreViewHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.item_lime_group_child_open_moreview, parent, false)
            )
        } else if (childViewType == ExpandableLimeGroup.Type.EMPTY.value.hashCode()) {
            EmptyChildViewHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.item_lime_group_child_empty, parent, false)
            )
        } else {
            CommonChildViewHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.item_lime_group_child_common, parent, false), requestManager
            )
        }
    }

    override fun onCreateGroupViewHolder(parent: ViewGroup, viewType: Int): GroupTitleViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_lime_group_title, parent, false)
        return GroupTitleViewHolder(v)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only the five type hashes in isKnownViewType build child holders directly; header types
        // and any other value go to the base adapter.
        return when (isKnownViewType(viewType)) {
            true -> onCreateChildViewHolder(parent, viewType)
            false -> super.onCreateViewHolder(parent, viewType)
        }
    }

    override fun getItemViewType(position: Int): Int {
        val packedPosition = expandableList.getUnflattenedPosition(position)
        return when (packedPosition.type) {
            // 1: 자식 항목
            1 -> {
                getGroupViewType(position)
            }
            else -> super.getItemViewType(position)
        }
    }

    private fun isKnownViewType(viewType: Int): Boolean {
        return when (viewType) {
            ExpandableLimeGroup.Type.GROUP.value.hashCode(),
            ExpandableLimeGroup.Type.CHATTING.value.hashCode(),
            ExpandableLimeGroup.Type.OPEN.value.hashCode(),
            ExpandableLimeGroup.Type.EMPTY.value.hashCode(),
            ExpandableLimeGroup.Type.OPEN_MOREVIEW.value.hashCode() -> true
            else -> false
        }
    }


    private fun getGroupViewType(position: Int): Int {
        val group = groups.get(expandableList.getUnflattenedPosition(position).groupPos)
        val limeGroup = group.items.get(expandableList.getUnflattenedPosition(position).childPos)
        // Stays 1 when the child is null, and becomes 0 when the child has no groupType.
        var viewType = 1

        if (limeGroup != null) {
            // For example, an OPEN item with best false takes the CHATTING hash and is drawn as a
            // common row, while with best true it keeps the OPEN hash and gets the open-channel
            // layout.
            viewType = if (limeGroup.groupType == ExpandableLimeGroup.Type.OPEN.value && !limeGroup.best) {
                ExpandableLimeGroup.Type.CHATTING.value.hashCode()
            } else {
                limeGroup.groupType?.hashCode() ?: 0
            }
        }
        return viewType
    }

    fun expandAllGroups() {
        // toggleGroup flips each group's state, so this expands every group only when all of them
        // start out collapsed.
        if (getGroups() == null || getGroups().size <= 0) {
            return
        }
        for (i in getGroups()) {
            toggleGroup(i)
        }
    }

    /**
     * The lock only keeps updateItem, replaceGroups and removeItem from running at the same time;
     * the notify calls still have to run on the main thread.
     */
    @Synchronized
    fun updateItem(targetItem: LimeGroup, moveToFirst: Boolean) {
        (getGroups() as ArrayList<*>).forEachIndexed groups@{ groupIndex, any ->
            val group = any as ExpandableLimeGroup
            // An OPEN target is kept only when it is not best, and then only in the CHATTING
            // group; any other target must match the group's type exactly.
            if (targetItem.groupType == LimeGroup.GroupType.OPEN.name) {
                if (targetItem.best || ExpandableLimeGroup.Type.CHATTING.value != group.type) {
                    return@groups
                }
            } else if (targetItem.groupType != group.type) {
                return@groups
            }

            val list = group.items

            // A lone EMPTY placeholder is dropped without its own notify; since the list is then
            // empty, the add below ends in notifyDataSetChanged, which redraws the group.
            if (list != null && list.size == 1) {
                val limeGroup = list[0]
                if (limeGroup.groupType == ExpandableLimeGroup.Type.EMPTY.value) {
                    list.clear()
                }
            }

            // A child matches when both groupId and groupUserId are equal.
            list.forEachIndexed { childIndex, limeGroup ->
                if (targetItem.groupId != limeGroup.groupId || targetItem.groupUserId != limeGroup.groupUserId) {
                    return@forEachIndexed
                }
                // 이미 있는 경우 변경
                val position =
                    expandableList.getFlattenedChildIndex(groupIndex, childIndex)
                (getGroups()[groupIndex] as ExpandableLimeGroup).items
                    .set(childIndex, targetItem)
                notifyItemChanged(position)

                if (moveToFirst && childIndex != 0) { // 아이템을 첫번째로 이동해야 함
                    // For example, if group 0 is first and expanded, with its header at flat 0,
                    // moving child 3 gives notifyItemMoved(4, 1).
                    val move = expandableList.getFlattenedChildIndex(groupIndex, 0)
                    (getGroups()[groupIndex] as ExpandableLimeGroup).items.removeAt(
                        childIndex
                    )
                    (getGroups()[groupIndex] as ExpandableLimeGroup).items.add(0, targetItem)
                    notifyItemMoved(position, move)
                }
                // Stops this group once the item is replaced, so it is never also appended; the
                // loop goes on to the next group.
                return@groups
            }

            // 없는 경우 그룹에 추가
            if (moveToFirst) {
                group.items
                    .add(0, targetItem)
                // A full refresh is used here, so the placeholder removal above is shown as well.
                notifyDataSetChanged()
            } else {
                group.items
                    .add(targetItem)
                notifyDataSetChanged()
            }
        }
    }

    @Synchronized
    fun replaceGroups(items: ArrayList<ExpandableLimeGroup>) {
        // The new groups are copied into the adapter's existing list, so items must not be that
        // same list, or clearing it first would leave nothing to add.
        if (getGroups().isNotEmpty()) getGroups().clear()
        (getGroups() as ArrayList<ExpandableLimeGroup>).addAll(items)
        // The flattened positions and the expansion controller are rebuilt to match the new group
        // count before the full refresh.
        expandableList = ExpandableList(getGroups())
        expandCollapseController = ExpandCollapseController(expandableList, this)
        notifyDataSetChanged()
    }

    @Synchronized
    fun removeItem(targetItem: LimeGroup): Boolean {
        (getGroups() as ArrayList<*>).forEachIndexed { groupIndex, any ->
            val group = any as ExpandableLimeGroup
            // Uses the same group filter as updateItem, so an item is only looked for in the group
            // updateItem would put it in.
            if (targetItem.groupType == LimeGroup.GroupType.OPEN.name) {
                if (targetItem.best || ExpandableLimeGroup.Type.CHATTING.value != group.type) {
                    return@forEachIndexed
                }
            } else if (targetItem.groupType != group.type) {
                return@forEachIndexed
            }

            group.items.forEachIndexed { childIndex, limeGroup ->
                if (targetItem.groupId != limeGroup.groupId || targetItem.groupUserId != limeGroup.groupUserId) {
                    return@forEachIndexed
                }
                // 이미 있는 경우 삭제
                val position = expandableList.getFlattenedChildIndex(groupIndex, childIndex)
                (getGroups()[groupIndex] as ExpandableLimeGroup).items.removeAt(childIndex)
                // The position is computed before removeAt, while it still points at the removed
                // row.
                notifyItemRemoved(position)

                // 그룹이 비었으면 빈 항목 추가
                if (group.items.size == 0) {
                    // The emptied group gets an EMPTY placeholder at the same flat position, which
                    // getGroupViewType maps to EmptyChildViewHolder; groups other than chatting
                    // and group get an empty message.
                    group.items.add(
                        LimeGroup(
                            ExpandableLimeGroup.Type.EMPTY.value,
                            when (group.type) {
                                ExpandableLimeGroup.Type.CHATTING.value -> context.getString(R.string.lime_empty_chatting)
                                ExpandableLimeGroup.Type.GROUP.value -> context.getString(R.string.lime_empty_group)
                                else -> ""
                            }
                        )
                    )
                    notifyItemInserted(position)
                }
                // forEachIndexed is inline, so this returns from removeItem after the first match
                // and stops iterating the list it just changed; false means nothing matched.
                return true
            }
        }
        return false
    }
}
