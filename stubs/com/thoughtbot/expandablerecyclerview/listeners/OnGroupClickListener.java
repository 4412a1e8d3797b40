// Stand-in for the thoughtbot expandable-recycler-view library (com.thoughtbot:expandablerecyclerview,
// not on Maven Central), written from the app's calls: only the members the app uses.
package com.thoughtbot.expandablerecyclerview.listeners;

public interface OnGroupClickListener {
    /** @return whether the group is now expanded */
    boolean onGroupClick(int flatPos);
}
