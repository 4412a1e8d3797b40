package com.sybenex.community.callback;

import java.util.HashMap;

/**
 * The unread counts of the chat list's tabs, by tab key.
 */
public class TabCountEvent {
    private final HashMap<String, Integer> counts;

    public TabCountEvent(HashMap<String, Integer> counts) {
        this.counts = counts;
    }
}
