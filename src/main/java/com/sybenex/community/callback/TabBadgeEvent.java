package com.sybenex.community.callback;

/**
 * The number of unread Lime messages, for the chat tab's badge.
 */
public class TabBadgeEvent {
    private final int count;

    public TabBadgeEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
