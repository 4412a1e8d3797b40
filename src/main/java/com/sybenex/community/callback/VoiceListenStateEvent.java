package com.sybenex.community.callback;

/**
 * Voice chat's sound was turned on or off.
 */
public class VoiceListenStateEvent {
    private final boolean listening;

    public VoiceListenStateEvent(boolean listening) {
        this.listening = listening;
    }

    public boolean isListening() {
        return listening;
    }
}
