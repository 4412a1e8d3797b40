/*
 * Enumerates three UI event kinds: open, close and error, with no extra data.
 */
package com.sybenex.sdk.community.ui.live.event;

public enum UIEvent {
    OPEN, CLOSE, ERROR
}
