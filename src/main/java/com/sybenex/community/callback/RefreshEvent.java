package com.sybenex.community.callback;

/**
 * Asks the channel pager to reload its channels.
 */
public class RefreshEvent {
}
