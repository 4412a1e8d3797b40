package com.sybenex.community.callback;

/**
 * Posted when the user leaves a game chat channel, with the game code of the character in it.
 */
public class ChannelExitEvent {
    private final String gameCode;

    public ChannelExitEvent(String gameCode) {
        this.gameCode = gameCode;
    }
}
