// Stand-in for the thoughtbot expandable-recycler-view library (com.thoughtbot:expandablerecyclerview,
// not on Maven Central), written from the app's calls: only the members the app uses.
package com.thoughtbot.expandablerecyclerview.models;

/** Where a flat list position falls: a group row (GROUP) or one of its items (CHILD). */
public class ExpandableListPosition {
    public static final int CHILD = 1;
    public static final int GROUP = 2;

    public int groupPos;
    public int childPos;
    public int flatListPos;
    public int type;

    ExpandableListPosition(int type, int groupPos, int childPos, int flatListPos) {
        this.type = type;
        this.groupPos = groupPos;
        this.childPos = childPos;
        this.flatListPos = flatListPos;
    }
}
