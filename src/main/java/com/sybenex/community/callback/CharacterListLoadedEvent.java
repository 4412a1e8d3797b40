package com.sybenex.community.callback;

/**
 * Posted when the character cache has been filled.
 */
public class CharacterListLoadedEvent {
}
