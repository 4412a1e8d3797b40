package com.sybenex.community;

/**
 * Process-wide chat screen state ChannelManager2 reads to route taps and to decide whether a
 * talk needs a notification: whether the main screen has started, whether connecting is held
 * back, and which character and channel the visible chat shows.
 */
public class AppState {
    public static boolean mainStarted = false;
    public static boolean connectBlocked = false;
    public static boolean chatViewVisible = false;
    public static String currentChannelId = "";
    public static String currentCharacterId = "";
}
