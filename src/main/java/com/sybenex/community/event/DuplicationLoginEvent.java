package com.sybenex.community.event;

/**
 * The same account signed in on another device; this one must end.
 */
public class DuplicationLoginEvent {
}
