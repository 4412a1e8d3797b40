package com.sybenex.community.utils.world;

/**
 * Turns a world-channel message into the text the chat shows. The game server sends world chat
 * ready to show, so only a missing text is turned into an empty one.
 */
public class WorldTextConverter {

    private static final WorldTextConverter instance = new WorldTextConverter();

    public static WorldTextConverter getInstance() {
        return instance;
    }

    public String convert(String text) {
        return text == null ? "" : text;
    }
}
