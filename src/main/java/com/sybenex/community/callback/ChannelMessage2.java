/*
 * Mutable pair of an optional LimeChannel and an optional LimeMessage; either field may be null,
 * and each can be replaced on its own through its setter. The four-argument constructor applies a
 * default-argument mask and then forwards to the two-argument one, ignoring the marker.
 */
package com.sybenex.community.callback;

import com.sybenex.community.data.lime.LimeChannel;
import com.sybenex.community.data.lime.LimeMessage;

public final class ChannelMessage2 {

    @org.jetbrains.annotations.Nullable
    private LimeChannel channel;

    @org.jetbrains.annotations.Nullable
    private LimeMessage message;

    public ChannelMessage2(@org.jetbrains.annotations.Nullable LimeChannel limeChannel, @org.jetbrains.annotations.Nullable LimeMessage limeMessage) {
        this.channel = limeChannel;
        this.message = limeMessage;
    }

    @org.jetbrains.annotations.Nullable
    public final LimeChannel getChannel() {
        return this.channel;
    }

    @org.jetbrains.annotations.Nullable
    public final LimeMessage getMessage() {
        return this.message;
    }

    public final void setChannel(@org.jetbrains.annotations.Nullable LimeChannel limeChannel) {
        this.channel = limeChannel;
    }

    public final void setMessage(@org.jetbrains.annotations.Nullable LimeMessage limeMessage) {
        this.message = limeMessage;
    }

    // Default-argument constructor: bit 2 of the mask leaves the message null.
    public ChannelMessage2(LimeChannel limeChannel, LimeMessage limeMessage, int defaultMask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        // Example: a mask of 2 or 3 stores a null message even when one was passed, while a mask
        // of 0 or 1 keeps limeMessage; the channel is always forwarded unchanged.
        this(limeChannel, (defaultMask & 2) != 0 ? null : limeMessage);
    }
}
