package com.sybenex.community.callback;

/**
 * Asks the channel list to reload the user's characters.
 */
public class MyCharacterRefreshEvent {
}
