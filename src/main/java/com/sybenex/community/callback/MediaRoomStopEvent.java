package com.sybenex.community.callback;

/**
 * The voice chat's media room stopped.
 */
public class MediaRoomStopEvent {
}
