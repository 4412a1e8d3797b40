// Stand-in for the thoughtbot expandable-recycler-view library (com.thoughtbot:expandablerecyclerview,
// not on Maven Central), written from the app's calls: only the members the app uses.
package com.thoughtbot.expandablerecyclerview.models;

import java.util.List;

/** The groups and which of them are expanded, mapped to and from flat list positions. */
public class ExpandableList {
    public List<? extends ExpandableGroup> groups;
    public boolean[] expandedGroupIndexes;

    public ExpandableList(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
        this.expandedGroupIndexes = new boolean[groups.size()];
    }

    private int visibleItemsInGroup(int group) {
        return expandedGroupIndexes[group] ? groups.get(group).getItemCount() + 1 : 1;
    }

    public int getVisibleItemCount() {
        int count = 0;
        for (int i = 0; i < groups.size(); i++) {
            count += visibleItemsInGroup(i);
        }
        return count;
    }

    public ExpandableListPosition getUnflattenedPosition(int flatPos) {
        int remaining = flatPos;
        for (int group = 0; group < groups.size(); group++) {
            int visible = visibleItemsInGroup(group);
            if (remaining == 0) {
                return new ExpandableListPosition(ExpandableListPosition.GROUP, group, -1, flatPos);
            } else if (remaining < visible) {
                return new ExpandableListPosition(ExpandableListPosition.CHILD, group, remaining - 1, flatPos);
            }
            remaining -= visible;
        }
        throw new IndexOutOfBoundsException("Unknown flat position " + flatPos);
    }

    public int getFlattenedGroupIndex(int groupIndex) {
        int flatPos = 0;
        for (int i = 0; i < groupIndex; i++) {
            flatPos += visibleItemsInGroup(i);
        }
        return flatPos;
    }

    public int getFlattenedGroupIndex(ExpandableGroup group) {
        return getFlattenedGroupIndex(groups.indexOf(group));
    }

    public int getFlattenedChildIndex(int groupIndex, int childIndex) {
        return getFlattenedGroupIndex(groupIndex) + childIndex + 1;
    }
}
