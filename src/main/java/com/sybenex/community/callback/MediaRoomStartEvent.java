package com.sybenex.community.callback;

/**
 * The voice chat's media room connected.
 */
public class MediaRoomStartEvent {
}
