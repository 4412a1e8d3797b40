/*
 * Stand-in for com.thoughtbot.expandablerecyclerview.models.ExpandableGroup (thoughtbot
 * expandable-recycler-view), which no registry here serves: a titled group of items that an
 * expandable list shows under one header. Only the members the app calls.
 */
package com.thoughtbot.expandablerecyclerview.models;

import java.util.List;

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
}
