/*
 * Static dispatch points, each pairing a ChannelListener with one payload: ClassKindData for
 * dispatchUpdate, Bns2ChannelInfo for dispatchNotice, CharacterInfo2 for dispatchInfo and
 * CharacterDetail for dispatchStatus.
 */
package com.sybenex.community.callback;

// No-op default handlers.
public final class ListenerDispatchKt {
    /**
     * The listener is not invoked, so onClassKindData does not run through this path.
     */
    public static void dispatchUpdate(ChannelListener channelListener, com.sybenex.community.data.ClassKindData update) {
    }

    public static void dispatchNotice(ChannelListener channelListener, com.sybenex.community.data.Bns2ChannelInfo notice) {
    }

    public static void dispatchInfo(ChannelListener channelListener, com.sybenex.community.data.CharacterInfo2 info) {
    }

    public static void dispatchStatus(ChannelListener channelListener, com.sybenex.community.data.CharacterDetail status) {
    }
}
