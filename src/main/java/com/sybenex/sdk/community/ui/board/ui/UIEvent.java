/*
 * Fourteen plain UI event constants covering article, comment, schedule, theme, profile, alarm and
 * badge changes.
 */
package com.sybenex.sdk.community.ui.board.ui;

public enum  UIEvent {
    ModifiedArticle,
    NewArticle,
    NewComment,
    ModifiedComment,
    DeletedArticle,
    AutoScroll,
    NetworkError,
    ProfileRefresh,
    CheckedAlarm,
    Callback,
    ChangedTheme,
    UpdatedWidgetBadgeCount,
    RefreshSchedules,
    DeletedSchedules;

}
