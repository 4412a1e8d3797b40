package com.sybenex.community.callback;

/**
 * Shows or hides the badge of the remote-play tab.
 */
public class PurpleOnBadgeEvent {
    private final boolean visible;

    public PurpleOnBadgeEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
