package com.sybenex.community.callback;

/**
 * Posted when the user has changed the order of the games.
 */
public class GameOrderChangedEvent {
}
