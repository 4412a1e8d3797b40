/*
 * Mutable box around one LimeChannel that is marked non-null in both the constructor and the
 * setter, so getChannel returns whatever channel was stored last.
 */
package com.sybenex.community.callback;

import com.sybenex.community.data.lime.LimeChannel;

public final class ChannelHolder {

    @org.jetbrains.annotations.NotNull
    private LimeChannel channel;

    public ChannelHolder(@org.jetbrains.annotations.NotNull LimeChannel limeChannel) {
        this.channel = limeChannel;
    }

    @org.jetbrains.annotations.NotNull
    public final LimeChannel getChannel() {
        return this.channel;
    }

    /**
     * Replacing the channel here is seen by every caller that shares this same holder instance.
     */
    public final void setChannel(@org.jetbrains.annotations.NotNull LimeChannel limeChannel) {
        this.channel = limeChannel;
    }
}
