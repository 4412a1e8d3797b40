/*
 * Defines the names of events passed between board components through SimpleEvent. They cover
 * media pickers, refresh requests, comment and article changes, editing state, bookmarks, profile
 * refresh and minimize/restore requests. Each name is a fully qualified string. Receivers match
 * names with Event.is, which uses exact string equality, so the whole value must match character
 * for character.
 */
package com.sybenex.sdk.community.board.internal;

public class Nc2Event {
    /**
     * Ask a listener to open the image or video picker.
     */
    public static final String EVENT_REQUEST_OPEN_IMAGE_PICKER = "com.sybenex.sdk.community.board.event.EVENT_REQUEST_OPEN_IMAGE_PICKER";
    public static final String EVENT_REQUEST_OPEN_VIDEO_PICKER = "com.sybenex.sdk.community.board.event.EVENT_REQUEST_OPEN_VIDEO_PICKER";

    /**
     * Ask listeners to reload an article or its comments.
     */
    public static final String EVENT_REQUEST_REFRESH_ARTICLE = "com.sybenex.sdk.community.board.event.EVENT_REQUEST_REFRESH_ARTICLE";
    public static final String EVENT_REQUEST_REFRESH_COMMENT = "com.sybenex.sdk.community.board.event.EVENT_REQUEST_REFRESH_COMMENT";

    /**
     * Image upload, image detail view and image attachment notifications.
     */
    public static final String EVENT_POST_UPLOAD_CS_IMAGE = "com.sybenex.sdk.community.board.event.EVENT_POST_UPLOAD_CS_IMAGE";
    public static final String EVENT_OPEN_IMAGE_DETAIL = "com.sybenex.sdk.community.board.event.EVENT_OPEN_IMAGE_DETAIL";
    public static final String EVENT_ATTACHED_IMAGES = "com.sybenex.sdk.community.board.event.EVENT_ATTACHED_IMAGES";

    /**
     * Sent after a comment has been modified, added or deleted.
     */
    public static final String EVENT_MODIFIED_COMMENT = "com.sybenex.sdk.community.board.event.EVENT_MODIFIED_COMMENT ";
    public static final String EVENT_ADDED_COMMENT = "com.sybenex.sdk.community.board.event.EVENT_ADDED_COMMENT";
    public static final String EVENT_DELETED_COMMENT = "com.sybenex.sdk.community.board.event.EVENT_DELETED_COMMENT";

    /**
     * Signals that editing is in progress.
     */
    public static final String EVENT_NOW_EDITING = "com.sybenex.sdk.community.board.event.EVENT_NOW_EDITING";

    public static final String EVENT_REQUEST_PROFILE_REFRESH = "com.sybenex.sdk.community.board.event.EVENT_REQUEST_PROFILE_REFRESH";

    public static final String EVENT_ = "com.sybenex.sdk.community.board.event.EVENT_REQUEST_PROFILE_REFRESH";
    /**
     * Bookmark, article deletion, picker closing, window minimize/restore and text attachment
     * notifications.
     */
    public static final String EVENT_ADDED_BOOKMARK = "com.sybenex.sdk.community.board.event.EVENT_ADDED_BOOKMARK";
    public static final String EVENT_DELETED_ARTICLE = "com.sybenex.sdk.community.board.event.EVENT_DELETED_ARTICLE";
    public static final String EVENT_CLOSED_IMAGE_PICKER = "com.sybenex.sdk.community.board.event.EVENT_CLOSED_IMAGE_PICKER";
    public static final String EVENT_REQUEST_MINIMIZE = "com.sybenex.sdk.community.board.event.EVENT_REQUEST_MINIMIZE";
    public static final String EVENT_REQUEST_RESTORE = "com.sybenex.sdk.community.board.event.EVENT_REQUEST_RESTORE";
    public static final String EVENT_ATTACHED_TEXT = "com.sybenex.sdk.community.board.event.EVENT_ATTACHED_TEXT";
}
