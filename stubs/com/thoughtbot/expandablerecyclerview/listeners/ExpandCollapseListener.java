// Stand-in for the thoughtbot expandable-recycler-view library (com.thoughtbot:expandablerecyclerview,
// not on Maven Central), written from the app's calls: only the members the app uses.
package com.thoughtbot.expandablerecyclerview.listeners;

public interface ExpandCollapseListener {
    void onGroupExpanded(int positionStart, int itemCount);

    void onGroupCollapsed(int positionStart, int itemCount);
}
