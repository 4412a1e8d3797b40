/*
 * Static handlers for the opened, closed, updated and removed channel events; each takes a
 * ChannelCallback, and its empty body never reads that argument.
 */
package com.sybenex.community.callback;

// No-op default handlers.
public final class ChannelEventsKt {
    public static void onOpened(ChannelCallback callback) {
    }

    public static void onClosed(ChannelCallback callback) {
    }

    public static void onUpdated(ChannelCallback callback) {
    }

    public static void onRemoved(ChannelCallback callback) {
    }
}
