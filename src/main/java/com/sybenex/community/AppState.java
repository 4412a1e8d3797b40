package com.sybenex.community;

/**
 * Process-wide state ChannelManager2 reads to route taps: whether the main screen has started and
 * whether connecting is held back. Which character and channel the visible chat shows are
 * AppConstants.lastPushData, loggedIn and lastMessage, set by UnitedChatActivity.
 */
public class AppState {
    public static boolean mainStarted = false;
    public static boolean connectBlocked = false;
}
