package com.sybenex.community.callback;

/**
 * Default handlers for the ChannelCallback games a callback has nothing to do for. Each one does
 * nothing.
 */
public final class ChannelCallbackDefaults {

    private ChannelCallbackDefaults() {
    }

    public static void onL2m(ChannelCallback callback) {
    }

    public static void onBns2(ChannelCallback callback) {
    }

    public static void onTricksterM(ChannelCallback callback) {
    }
}
