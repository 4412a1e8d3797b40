// Stand-in for the thoughtbot expandable-recycler-view library (com.thoughtbot:expandablerecyclerview,
// not on Maven Central), written from the app's calls: only the members the app uses.
package com.thoughtbot.expandablerecyclerview;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.thoughtbot.expandablerecyclerview.listeners.ExpandCollapseListener;
import com.thoughtbot.expandablerecyclerview.listeners.OnGroupClickListener;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.models.ExpandableList;
import com.thoughtbot.expandablerecyclerview.models.ExpandableListPosition;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.List;

/**
 * A RecyclerView adapter over groups: each group is a header row, followed by its items while it
 * is expanded. A tap on a header toggles the group.
 */
public abstract class ExpandableRecyclerViewAdapter<GVH extends GroupViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ExpandCollapseListener, OnGroupClickListener {
    private static final String EXPAND_STATE_MAP = "expandable_recyclerview_adapter_expand_state_map";
    protected ExpandableList expandableList;
    protected ExpandCollapseController expandCollapseController;

    public ExpandableRecyclerViewAdapter(List<? extends ExpandableGroup> groups) {
        expandableList = new ExpandableList(groups);
        expandCollapseController = new ExpandCollapseController(expandableList, this);
    }

    public abstract GVH onCreateGroupViewHolder(ViewGroup parent, int viewType);

    public abstract CVH onCreateChildViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindChildViewHolder(CVH holder, int flatPosition, ExpandableGroup group, int childIndex);

    public abstract void onBindGroupViewHolder(GVH holder, int flatPosition, ExpandableGroup group);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type other than GROUP gets a child holder here, while the library throws
        // IllegalArgumentException for a type that is neither GROUP nor CHILD.
        if (viewType == ExpandableListPosition.GROUP) {
            GVH holder = onCreateGroupViewHolder(parent, viewType);
            holder.setOnGroupClickListener(this);
            return holder;
        }
        return onCreateChildViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ExpandableListPosition listPosition = expandableList.getUnflattenedPosition(position);
        ExpandableGroup group = expandableList.groups.get(listPosition.groupPos);
        if (listPosition.type == ExpandableListPosition.GROUP) {
            onBindGroupViewHolder((GVH) holder, position, group);
            if (isGroupExpanded(group)) {
                ((GVH) holder).expand();
            } else {
                ((GVH) holder).collapse();
            }
        } else {
            onBindChildViewHolder((CVH) holder, position, group, listPosition.childPos);
        }
    }

    @Override
    public int getItemCount() {
        return expandableList.getVisibleItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return expandableList.getUnflattenedPosition(position).type;
    }

    @Override
    public void onGroupExpanded(int positionStart, int itemCount) {
        notifyItemChanged(positionStart - 1);
        if (itemCount > 0) {
            notifyItemRangeInserted(positionStart, itemCount);
        }
    }

    @Override
    public void onGroupCollapsed(int positionStart, int itemCount) {
        notifyItemChanged(positionStart - 1);
        if (itemCount > 0) {
            notifyItemRangeRemoved(positionStart, itemCount);
        }
    }

    @Override
    public boolean onGroupClick(int flatPos) {
        return expandCollapseController.toggleGroup(flatPos);
    }

    public boolean toggleGroup(int flatPos) {
        return expandCollapseController.toggleGroup(flatPos);
    }

    public boolean toggleGroup(ExpandableGroup group) {
        return expandCollapseController.toggleGroup(group);
    }

    public void expandGroup(ExpandableGroup group) {
        expandCollapseController.expandGroup(group);
    }

    public void collapseGroup(ExpandableGroup group) {
        expandCollapseController.collapseGroup(group);
    }

    public boolean isGroupExpanded(ExpandableGroup group) {
        return expandCollapseController.isGroupExpanded(group);
    }

    public boolean isGroupExpanded(int flatPos) {
        return expandableList.expandedGroupIndexes[expandableList.getUnflattenedPosition(flatPos).groupPos];
    }

    /** Keeps which groups are expanded across a configuration change. */
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putBooleanArray(EXPAND_STATE_MAP, expandableList.expandedGroupIndexes);
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        boolean[] expanded = savedInstanceState != null ? savedInstanceState.getBooleanArray(EXPAND_STATE_MAP) : null;
        if (expanded != null && expanded.length == expandableList.expandedGroupIndexes.length) {
            expandableList.expandedGroupIndexes = expanded;
            notifyDataSetChanged();
        }
    }

    @SuppressWarnings("unchecked")
    public List<ExpandableGroup> getGroups() {
        return (List<ExpandableGroup>) expandableList.groups;
    }
}
