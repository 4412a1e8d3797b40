// Stand-in for the thoughtbot expandable-recycler-view library (com.thoughtbot:expandablerecyclerview,
// not on Maven Central), written from the app's calls: only the members the app uses.
package com.thoughtbot.expandablerecyclerview.models;

import java.util.List;

/** A titled group of items, shown as a header row with its items below it when expanded. */
public class ExpandableGroup<T> {
    private final String title;
    private final List<T> items;

    public ExpandableGroup(String title, List<T> items) {
        this.title = title;
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public List<T> getItems() {
        return items;
    }

    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
