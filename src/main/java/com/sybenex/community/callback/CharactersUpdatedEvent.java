package com.sybenex.community.callback;

/**
 * Posted when the user's Lime characters were stored, telling whether any of them is selected.
 */
public class CharactersUpdatedEvent {
    private final boolean hasSelected;

    public CharactersUpdatedEvent(boolean hasSelected) {
        this.hasSelected = hasSelected;
    }
}
