package com.sybenex.community.callback;

import com.sybenex.community.data.lime.LimeChannel;

/**
 * Voice chat came up in a channel or went down; the main screen shows or hides its banner.
 */
public class VoiceChatStateEvent {
    private final boolean visible;
    private final LimeChannel channel;

    public VoiceChatStateEvent(boolean visible) {
        this(visible, null);
    }

    public VoiceChatStateEvent(boolean visible, LimeChannel channel) {
        this.visible = visible;
        this.channel = channel;
    }

    public boolean isVisible() {
        return visible;
    }

    public LimeChannel getChannel() {
        return channel;
    }
}
