package com.sybenex.sdk.community.youtube.api;

/**
 * The result of a video uploaded from the widget; the widget only keeps it.
 */
public class YouTubeVideoInfoApiResult {
}
