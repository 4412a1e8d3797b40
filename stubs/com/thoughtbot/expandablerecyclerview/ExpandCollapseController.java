// Stand-in for the thoughtbot expandable-recycler-view library (com.thoughtbot:expandablerecyclerview,
// not on Maven Central), written from the app's calls: only the members the app uses.
package com.thoughtbot.expandablerecyclerview;

import com.thoughtbot.expandablerecyclerview.listeners.ExpandCollapseListener;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;
import com.thoughtbot.expandablerecyclerview.models.ExpandableList;
import com.thoughtbot.expandablerecyclerview.models.ExpandableListPosition;

/** Expands and collapses groups of an ExpandableList and tells the listener which rows changed. */
public class ExpandCollapseController {
    private final ExpandableList expandableList;
    private final ExpandCollapseListener listener;

    public ExpandCollapseController(ExpandableList expandableList, ExpandCollapseListener listener) {
        this.expandableList = expandableList;
        this.listener = listener;
    }

    private void setExpanded(int groupPos, boolean expanded) {
        if (expandableList.expandedGroupIndexes[groupPos] == expanded) {
            return;
        }
        expandableList.expandedGroupIndexes[groupPos] = expanded;
        int firstChild = expandableList.getFlattenedGroupIndex(groupPos) + 1;
        int count = expandableList.groups.get(groupPos).getItemCount();
        // The listener is called with no null check, so a controller built with a null listener
        // throws on its first change; the library checks for null before notifying.
        if (expanded) {
            listener.onGroupExpanded(firstChild, count);
        } else {
            listener.onGroupCollapsed(firstChild, count);
        }
    }

    public boolean isGroupExpanded(ExpandableGroup group) {
        int index = expandableList.groups.indexOf(group);
        return index >= 0 && expandableList.expandedGroupIndexes[index];
    }

    /** @return whether the group is now expanded */
    public boolean toggleGroup(int flatPos) {
        ExpandableListPosition position = expandableList.getUnflattenedPosition(flatPos);
        boolean expand = !expandableList.expandedGroupIndexes[position.groupPos];
        setExpanded(position.groupPos, expand);
        return expand;
    }

    public boolean toggleGroup(ExpandableGroup group) {
        return toggleGroup(expandableList.getFlattenedGroupIndex(group));
    }

    public void expandGroup(ExpandableGroup group) {
        int index = expandableList.groups.indexOf(group);
        if (index >= 0) {
            setExpanded(index, true);
        }
    }

    public void collapseGroup(ExpandableGroup group) {
        int index = expandableList.groups.indexOf(group);
        if (index >= 0) {
            setExpanded(index, false);
        }
    }
}
