package com.sybenex.community.event;

/**
 * Asks the community home feed to reload.
 */
public class HomeRefreshEvent {
}
